/*
 * Shows a roster of students passed in as JSON, sorted by pinyin and grouped under sticky letter
 * headers, with a side letter index for jumping. initView wires the adapter and layout manager to
 * the shared mList, then posts message 1. onHandlerMessage runs getData, the pinyin conversion and
 * the sort off the main thread, then appends the result to mList on the main thread. Tapping a row
 * opens StudentInfoActivity with that student re-serialized as JSON. onDestroy cancels the pending
 * load.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.StudentList
import com.brarerio.yikao.bean.StudentsBean
import com.brarerio.yikao.ui.adapter.AllStudentAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil
import com.mjj.inhaul.adapter.StickyHeaderAdapter
import com.mjj.inhaul.cn.CNPinyin
import com.mjj.inhaul.cn.CNPinyinFactory
import com.mjj.inhaul.decoration.StickyHeaderDecoration
import com.mjj.inhaul.view.CharIndexView
import kotlinx.android.synthetic.main.activity_look_all_student.*

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LookAllStudentActivity : BaseActivity() {
    var adapter : AllStudentAdapter ?= null
    var manager : LinearLayoutManager ?= null
    /**
     * The adapter is built on this same instance, so onNext only has to add to it and notify. The
     * letter index also searches it by position.
     */
    var mList : MutableList<CNPinyin<StudentsBean>> = ArrayList()

    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText("学员列表")
        title_view.setLeftView(R.drawable.left_btn)
        adapter = AllStudentAdapter(mContext!!, mList)
        manager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(StickyHeaderDecoration(adapter!! as StickyHeaderAdapter<StickyHeaderAdapter<*>>))

        // Loading is started through the handler rather than inline; 1 is the only what value
        // onHandlerMessage acts on.
        handlerHelper?.sendEmptyMessage(1)
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object: ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finshActivity()
            }

        })
        iv_main.setOnCharIndexChangedListener(object : CharIndexView.OnCharIndexChangedListener {
            override fun onCharIndexChanged(currentIndex: Char) {
                // 字符索引改变
                for (i in 0..(mList.size-1)){
                    if (mList[i].firstChar == currentIndex){
                        manager?.scrollToPositionWithOffset(i, 0)
                        break
                    }
                }
            }

            override fun onCharIndexSelected(currentIndex: String?) {
                // 选择索引
                if (currentIndex == null){
                    tv_index.visibility = View.INVISIBLE
                }else{
                    tv_index.visibility = View.VISIBLE
                    tv_index.text = currentIndex
                }
            }
        })

        adapter?.msetOnClickView(object : AllStudentAdapter.OnClickView{
            override fun onClickView(studentBean: StudentsBean) {
                mIntent = Intent(mContext, StudentInfoActivity::class.java)
                // The bean travels as JSON under the key data, so the receiving screen has to
                // parse it back.
                mIntent!!.putExtra("data", Gson().toJson(studentBean))
                startActivity(mIntent)
            }
        })
    }

    var msubscription : Subscription ?= null
    override fun onHandlerMessage(message: Message, mContext: Context) {
        when(message.what){
            1 -> //加载学员名单
                msubscription = Observable.create(object : Observable.OnSubscribe<List<CNPinyin<StudentsBean>>> {
                    override fun call(subscriber: Subscriber<in List<CNPinyin<StudentsBean>>>?) {
                        // Skips all work if the subscriber has already unsubscribed.
                        if (!subscriber!!.isUnsubscribed) {
                            val contactList =
                                CNPinyinFactory.createCNPinyinList(
                                    getData()
                                )
                            // Orders entries by CNPinyin's own comparison before publishing. The
                            // letter-index scroll takes the first match in this order.
                            contactList.sort()
                            subscriber.onNext(contactList)
                            subscriber.onCompleted()
                        }
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Subscriber<List<CNPinyin<StudentsBean>>>(){
                    override fun onError(e: Throwable) {
                        LogUtil.e(e)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(cnPinyins: List<CNPinyin<StudentsBean>>) {
                        // Appends to whatever mList already holds rather than replacing it, then
                        // has every row redrawn.
                        mList.addAll(cnPinyins)
                        adapter?.notifyDataSetChanged()
                    }

                })
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Unsubscribing before the base teardown stops a late onNext from touching views.
        msubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * 解析传入的学员数据列表
     */
    fun getData(): MutableList<StudentsBean> {
        val data = ArrayList<StudentsBean>()
        var bean: StudentsBean
        // Reads the data extra as a JSON array of StudentList and flattens each group's students
        // into one list in their original order. For example, groups of 3 and 2 students give 5
        // beans. Each StudentsBean is a new object built field by field from the parsed one.
        val s = intent.getStringExtra("data")
        val gson = Gson()
        val type = object : TypeToken<List<StudentList>>(){}.type
        val list = gson.fromJson<List<StudentList>>(s, type)
        for (i in 0..list.count()-1){
            for (j in 0..(list[i].students.size-1)){
                bean = StudentsBean(
                    list[i].students[j].studentID,
                    list[i].students[j].studentNiD,
                    list[i].students[j].studentName,
                    list[i].students[j].firstKeyWord,
                    list[i].students[j].studentSex,
                    list[i].students[j].studentPic,
                    list[i].students[j].mobile,
                    list[i].students[j].studyScore,
                    list[i].students[j].studyTime,
                    list[i].students[j].birthday,
                    list[i].students[j].weiXin,
                    list[i].students[j].qq,
                    list[i].students[j].email)
                data.add(bean)
            }
        }

        return data
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_look_all_student
    }

}
