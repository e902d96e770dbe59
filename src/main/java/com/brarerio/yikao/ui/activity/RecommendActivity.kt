/*
 * Shows the students this user has recommended as a list grouped by initial, with a side index for
 * jumping between letters. initView builds the list and asks RecommendPersonage for the data,
 * which comes back through onRecommendSuccess as JSON. That callback stores the parsed groups and
 * posts message 0 to the handler. onHandlerMessage then flattens and sorts the groups on an IO
 * thread and adds them to the list on the main thread. Tapping a row opens StudentInfoActivity
 * with the student passed as JSON, and onDestroy cancels any pending load.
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
import com.brarerio.yikao.listener.RecommendListener
import com.brarerio.yikao.personage.RecommendPersonage
import com.brarerio.yikao.ui.adapter.AllStudentAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil
import com.mjj.inhaul.cn.CNPinyin
import com.mjj.inhaul.cn.CNPinyinFactory
import com.mjj.inhaul.decoration.StickyHeaderDecoration
import com.mjj.inhaul.view.CharIndexView

import kotlinx.android.synthetic.main.activity_recommend.*

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecommendActivity : BaseActivity(), RecommendListener {


    /**
     * Fetches the recommendation list and reports back through the RecommendListener methods of
     * this activity.
     */
    var recommendPersonage = RecommendPersonage()

    var manager: LinearLayoutManager? = null

    var studentList: List<StudentList>? = null
    var adapter: AllStudentAdapter? = null
    /**
     * The same list object is given to the adapter and searched by the index view, so rows are
     * only added to it, never replaced.
     */
    var mList: MutableList<CNPinyin<StudentsBean>> = mutableListOf()

    /**
     * Held so onDestroy can cancel a load that is still running.
     */
    var msubscription: Subscription? = null

    override fun getLayoutId(): Int =
        R.layout.activity_recommend


    override fun initView() {
        setTitleToober(title_view)
        title_view.setTitleText("我推荐的")
        title_view.setLeftView(R.drawable.left_btn)
        adapter = AllStudentAdapter(mContext!!, mList)
        manager = LinearLayoutManager(mActivity)
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(adapter)
        // The sticky-header decoration reads headers from the adapter, so it is added after the
        // adapter is set.
        recyclerView.addItemDecoration(StickyHeaderDecoration(adapter))

        // Starts the request; the result arrives later in onRecommendSuccess or
        // onRecommendFailure.
        recommendPersonage.getRecommendList(this)

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
        iv_main.setOnCharIndexChangedListener(object : CharIndexView.OnCharIndexChangedListener {
            override fun onCharIndexChanged(currentIndex: Char) {
                // Scroll to the first entry whose initial matches the selected index
                val size = mList.size
                for (i in 0 until size) {
                    if (mList[i].firstChar == currentIndex) {
                        // An offset of 0 puts the matched row at the top of the list; if no row
                        // has that initial, the list does not move.
                        if (manager != null) manager!!.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }

            override fun onCharIndexSelected(currentIndex: String?) {
                // A null selection means the finger has left the index, so the big letter overlay
                // is hidden.
                if (currentIndex == null) tv_index.visibility = View.INVISIBLE
                else {
                    tv_index.visibility = View.VISIBLE
                    tv_index.text = currentIndex
                }
            }
        })
        // The row click listener is only attached if the adapter already exists when this runs.
        if (adapter != null) {
            adapter!!.msetOnClickView(object : AllStudentAdapter.OnClickView {
                override fun onClickView(studentBean: StudentsBean) {
                    mIntent = Intent(mContext, StudentInfoActivity::class.java)
                    // The student is sent as a JSON string under the "data" extra.
                    mIntent!!.putExtra("data", Gson().toJson(studentBean))
                    startActivity(mIntent)
                }
            })
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        // What 0 is the message sent by onRecommendSuccess once studentList has been filled.
        if (message.what == 0) {
            msubscription = Observable.create(object : Observable.OnSubscribe<List<CNPinyin<StudentsBean>>> {
                override fun call(subscriber: Subscriber<in List<CNPinyin<StudentsBean>>>) {
                    // If the subscription was cancelled before this ran, no conversion is done and
                    // nothing is sent.
                    if (!subscriber.isUnsubscribed) {
                        val mlist = CNPinyinFactory.createCNPinyinList(getData())
                        // Sorting uses CNPinyin's natural order, so the first match found in
                        // onCharIndexChanged is where that letter's block begins.
                        mlist.sort()
                        subscriber.onNext(mlist)
                        subscriber.onCompleted()
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<List<CNPinyin<StudentsBean>>>() {
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {
                            LogUtil.e(e)
                        }

                        override fun onNext(cnPinyins: List<CNPinyin<StudentsBean>>) {
                            // Appends to the list the adapter was built with, then tells the
                            // adapter to redraw.
                            this@RecommendActivity.mList.addAll(cnPinyins)
                            if (adapter != null) adapter!!.notifyDataSetChanged()
                        }
                    })
        }
    }

    // Flattens the grouped student lists into a single list of beans
    fun getData(): List<StudentsBean> {
        // Gson returns null for null JSON, so a null response gives an empty list here instead of
        // a crash.
        if (studentList == null) return emptyList()
        val list = mutableListOf<StudentsBean>()
        var i = 0
        val size = studentList!!.size
        while (i < size) {
            var y = 0
            val length = studentList!![i].students.size
            while (y < length) {
                // Builds a new bean from each field of the nested student. For example, groups
                // holding 2 and 3 students give 5 beans, kept in group order.
                val bean = StudentsBean(
                        studentList!![i].students[y].studentID,
                        studentList!![i].students[y].studentNiD,
                        studentList!![i].students[y].studentName,
                        studentList!![i].students[y].firstKeyWord,
                        studentList!![i].students[y].studentSex,
                        studentList!![i].students[y].studentPic,
                        studentList!![i].students[y].mobile,
                        studentList!![i].students[y].studyScore,
                        studentList!![i].students[y].studyTime,
                        studentList!![i].students[y].birthday,
                        studentList!![i].students[y].weiXin,
                        studentList!![i].students[y].qq,
                        studentList!![i].students[y].email
                )
                list.add(bean)
                y++
            }
            i++
        }
        return list
    }

    override fun onRecommendSuccess(datas: String?) {
        // The TypeToken keeps the List<StudentList> element type so Gson can build the nested
        // objects.
        studentList = Gson().fromJson(datas, object : TypeToken<List<StudentList>>() {}.getType())
        // Hands off to onHandlerMessage instead of converting on this callback's thread.
        if (handlerHelper != null) handlerHelper!!.sendEmptyMessage(0)
    }

    override fun onRecommendFailure(code: Int, msg: String?) {
        showDialog(msg!!, null)
    }

    override fun onDestroy() {
        // Cancels the background conversion so onNext does not touch this activity's list after it
        // is destroyed.
        msubscription?.unsubscribe()
        super.onDestroy()
    }
}
