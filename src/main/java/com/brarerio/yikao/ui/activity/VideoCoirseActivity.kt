/*
 * Shows a paged, pull-to-refresh list of video courses that can be filtered by subject, sort order
 * and a third option, each chosen from one shared drop-down panel. initView requests the subject
 * list, and its success callback calls autoRefresh, which runs onRefresh to clear the list and
 * fetch page 1 with the current scid, orderBy and byMothed. Load-more advances page and appends
 * results until the response's sumPage is passed. Each filter choice updates one value and
 * refreshes again. Tapping a course opens login when tokenId is empty, otherwise the course detail
 * screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.Course
import com.brarerio.yikao.bean.CourseListBean
import com.brarerio.yikao.bean.CourseMothedByTypeBean
import com.brarerio.yikao.bean.CourseOrderByTypeBean
import com.brarerio.yikao.bean.CourseTypeBean
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.ui.adapter.CourseAdapter
import com.brarerio.yikao.ui.adapter.CourseOrderByTypeAdapter
import com.brarerio.yikao.ui.adapter.CourseTypeAdapter
import com.brarerio.yikao.ui.adapter.CourserMOthedByTypeAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.StringUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_video_course.*

class VideoCoirseActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, VideoCourseListener.OnCourseListListener,
    VideoCourseListener.OnQuerySubjectListener, CourseTypeAdapter.OnItemClickListener,
    CourseOrderByTypeAdapter.OnItemOrderByTypeClickListener, CourserMOthedByTypeAdapter.OnItemMothedByTypeClickListener, CourseAdapter.OnItemClickListener {

    // Built over the same courseList instance that the callbacks append to.
    private var courseAdapter: CourseAdapter? = null
    // Last successful page response. Its sumPage bounds load-more, so until the first success
    // there is no upper bound.
    private var courseListBean: CourseListBean? = null
    private  var courseOrderByTypeAdapter:CourseOrderByTypeAdapter ? =  null
    private  var courseTypeAdapter:CourseTypeAdapter ?  =  null
    private  var courserMOthedByTypeAdapter:CourserMOthedByTypeAdapter ? =  null
    // Subject filter id sent with every course request. It stays 0 until a subject is picked.
    private  var   scid:Int  =  0
    private  var   typeData:CourseTypeBean ? =  null
    // One-based page number. onRefresh resets it, and it is rolled back when a request fails or
    // would pass the last page.
    private var page: Int = 1
    // Delay in milliseconds passed to finishRefresh.
    private val PULL_TIME_CODE: Int = 500
    // Grows across load-more calls and is emptied only in onRefresh.
    private var courseList: MutableList<Course> = mutableListOf()
    private val vodeocoursePersonage = VideoCoursePersonage()//视频课程
    // Replaced by the subject callback, which hands the new list to courseTypeAdapter through
    // setData.
    private var  courseTypeList =  mutableListOf<CourseTypeBean>()
    // Sort option sent with course requests. It starts at 1 and becomes the scID of the chosen
    // order entry.
    private  var  orderBy:Int  = 1
    private  val courseOrderbyTypeList  = CourseOrderByTypeBean.getData()
    // Third filter value, handled the same way as orderBy but set from the method entries.
    private var  byMothed:Int = 1
    private val  courseMotherbyTypeList  = CourseMothedByTypeBean.getData()


    override fun getLayoutId(): Int = R.layout.activity_video_course

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    // Creates all four adapters up front, so the three check buttons only need to swap
    // type_reycler's adapter. The panel starts hidden.
    override fun initView() {
        setTitleToober(title_view,R.color.title_bg)
        title_view.setLeftView(R.drawable.left_btn)
        title_view.setTitleText(AppUtil.getString(R.string.videoCourse))
        type_reycler.layoutManager =LinearLayoutManager(mContext)
        type_layout.visibility = View.GONE
        courseTypeAdapter = CourseTypeAdapter(mContext!!,courseTypeList)
        courseTypeAdapter?.setOnItemClickListener(this)
        courseOrderByTypeAdapter =  CourseOrderByTypeAdapter(mContext!!,courseOrderbyTypeList)
        courseOrderByTypeAdapter?.setOnItemClickListener(this)
        courserMOthedByTypeAdapter = CourserMOthedByTypeAdapter(mContext!!,courseMotherbyTypeList)
        courserMOthedByTypeAdapter?.setOnItemClickListener(this)
        courseAdapter = CourseAdapter(mContext!!,courseList)
        courseAdapter?.setOnClickLitener(this)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.adapter = courseAdapter
        // No course request is made here. The first course load starts only after this subject
        // call succeeds.
        vodeocoursePersonage.getSubject(MainApplication.homeTypeId,this)
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }

        })

        // Each of the three check buttons opens the shared panel with its own adapter and unchecks
        // the other two, so only one filter panel is active at a time.
        course_check.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(course_check.isChecked){
                    type_layout.visibility = View.VISIBLE
                    type_reycler.adapter = courseTypeAdapter
                }else{
                    type_layout.visibility =  View.GONE
                }
                price_check.isChecked = false
                popularity_check.isChecked = false
            }

        })

        price_check.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(price_check.isChecked){
                    type_reycler.adapter = courseOrderByTypeAdapter
                    type_layout.visibility =  View.VISIBLE
                }else{
                    type_layout.visibility =  View.GONE
                }
                course_check.isChecked = false
                popularity_check.isChecked = false
            }

        })

        popularity_check.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(popularity_check.isChecked){
                    type_reycler.adapter  = courserMOthedByTypeAdapter
                    type_layout.visibility =  View.VISIBLE
                }else{
                    type_layout.visibility =  View.GONE
                }
                course_check.isChecked = false
                price_check.isChecked = false
            }

        })

        // Tapping the panel's backdrop closes it and clears all three checked states.
        type_layout.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                type_layout.visibility =  View.GONE
                course_check.isChecked = false
                price_check.isChecked = false
                popularity_check.isChecked = false
            }

        })
    }

    // Clears and redraws the list before the request, so a fresh first page never follows stale
    // items.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        courseList.clear()
        courseAdapter?.notifyDataSetChanged()
        page = 1
        vodeocoursePersonage.getCourseList(MainApplication.homeTypeId,scid,orderBy,byMothed,page,this)
    }

    // Example: with sumPage 3 and page 3, page becomes 4, which is greater than 3. Loading stops,
    // a toast is shown and page returns to 3, so the next attempt checks again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page ++
        if(null != courseListBean && page >  courseListBean!!.sumPage){
            pull_layout.finishLoadMore()
            showToast("已经到底了!")
            page--
            return
        }
        vodeocoursePersonage.getCourseList(MainApplication.homeTypeId,scid,orderBy,byMothed,page,this)
    }

    // Calling autoRefresh here chains into onRefresh, which performs the first course load.
    override fun onQuerySubjectListSucess(courseTypeBean: MutableList<CourseTypeBean>) {
        this.courseTypeList = courseTypeBean
        courseTypeAdapter?.setData(this.courseTypeList)
        pull_layout.autoRefresh()
    }

    override fun onQuerySubjectListFail(code: Int, msg: String?) {
        // Expects a non-null message.
        showDialog(msg!!,null)
    }

    // Appends rather than replaces, which is why a refresh depends on onRefresh having cleared the
    // list first. Both refresh and load-more end here, so both indicators are finished.
    override fun onCourseListSucess(courseListBean: CourseListBean) {
        this.courseListBean  =  courseListBean
        courseList.addAll(courseListBean.dataList)
        courseAdapter?.setData(courseList)
        pull_layout.finishRefresh(PULL_TIME_CODE, true);
        pull_layout.finishLoadMore();
    }

    // Undoes the page advance so a retry asks for the same page. The floor keeps a failed first
    // refresh at 1 instead of 0.
    override fun onCourseListFail(code: Int, msg: String?) {
        page --
        if(page  <= 0){
            page = 1
        }
        pull_layout.finishRefresh(PULL_TIME_CODE, true);
        pull_layout.finishLoadMore();
        showDialog(msg!!,null)
    }

    // Requires a login: with an empty tokenId the user is sent to LoginActivity and no detail
    // screen opens.
    override fun onItemClickListener(position: Int, data: Course) {
        if(StringUtil.isEmpty(tokenId)){
            mIntent = Intent(mContext,LoginActivity::class.java)
            startActivityIntent(mIntent!!)
            return
        }
        mIntent = Intent(mContext,VideoCourseDataActivity::class.java);
        // The detail screen receives the course's vcID under the Api.intent_Activity key.
        mIntent!!.putExtra(Api.intent_Activity,data.vcID)
        startActivityIntent(mIntent!!)
    }


    // Three overloads of onTypeItemClickListener are told apart by parameter type, one per panel
    // adapter. This one sets the subject filter and its label, closes the panel and reloads from
    // page 1.
    override fun onTypeItemClickListener(dataItem: CourseTypeBean) {
        typeData = dataItem;
        if(null != typeData){
            scid  =  typeData!!.scID
            course_check.text  =  typeData!!.scName
        }
        type_layout.visibility =  View.GONE
        course_check.isChecked = false
        pull_layout.autoRefresh()
    }


    // Sets the sort option from the chosen entry's scID, then closes the panel and reloads from
    // page 1.
    override fun onTypeItemClickListener(orderByTypeBean: CourseOrderByTypeBean) {
        orderBy = orderByTypeBean.scID
        price_check.text = (orderByTypeBean.scName)
        type_layout.visibility = View.GONE
        price_check.isChecked = false
        pull_layout.autoRefresh()
    }

    // Sets byMothed and the button label, then unchecks only this button before reloading from
    // page 1.
    override fun onTypeItemClickListener(mothedByTypeBean: CourseMothedByTypeBean) {
        byMothed  =  mothedByTypeBean.scID
        popularity_check.text = mothedByTypeBean.scName
        type_layout.visibility = View.GONE

        popularity_check.isChecked = false
        pull_layout.autoRefresh()
    }

}
