/*
 * Builds the home screen from four lists: a banner carousel, a three-column menu grid, a
 * horizontal hot-live strip and a vertical course list. initView creates the adapters over the
 * fragment's own lists and asks HomePersonage for home data. The result comes back through the
 * HomeLisrener callbacks as a JSON string. onHomeSuccess stores that string and sends message 1.
 * Message 1 parses the JSON into HomeBean, refills every list, hands the subjects to the drawer
 * listener and starts a self-rescheduling message-0 loop that advances the carousel every 3
 * seconds.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper

import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.Banner
import com.brarerio.yikao.bean.Course
import com.brarerio.yikao.bean.HomeBean
import com.brarerio.yikao.bean.Live
import com.brarerio.yikao.bean.Menu
import com.brarerio.yikao.bean.Subject
import com.brarerio.yikao.listener.DrawerUpDataLisrener
import com.brarerio.yikao.listener.HomeLisrener
import com.brarerio.yikao.personage.HomePersonage
import com.brarerio.yikao.ui.activity.ExaminationActivity
import com.brarerio.yikao.ui.activity.HeadLinesActivity
import com.brarerio.yikao.ui.activity.LiveOnlineActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.OnLineLiveActivity
import com.brarerio.yikao.ui.activity.QuestionBankActivity
import com.brarerio.yikao.ui.activity.VideoCoirseActivity
import com.brarerio.yikao.ui.activity.VideoCourseDataActivity
import com.brarerio.yikao.ui.activity.YearsZhenTiActivity
import com.brarerio.yikao.ui.adapter.CarouselAdapter
import com.brarerio.yikao.ui.adapter.CourseAdapter
import com.brarerio.yikao.ui.adapter.HomeHotLiveAdapter
import com.brarerio.yikao.ui.adapter.SixBtnAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.listener.EventBusMsgListener
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.StringUtil

import kotlinx.android.synthetic.main.fragment_home.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Acts as the HomePersonage callback and as an EventBus subscriber; most item clicks here send
 * users with a null userInfo to LoginActivity instead of the chosen screen.
 */
class HomeFriagment : BaseFragment(), HomeLisrener, EventBusMsgListener<Any> {
    private val homePersonage: HomePersonage = HomePersonage()
    private var adapter: SixBtnAdapter?=null
    private var carouselAdapter: CarouselAdapter?=null
    var mDrawerUpDataLisrener: DrawerUpDataLisrener?=null
    /**
     * The same list instance is passed to CarouselAdapter and later to setData, so clearing and
     * refilling it changes what the adapter shows.
     */
    private var carouselList: MutableList<Banner> = emptyList<Banner>().toMutableList()
    private var mList: MutableList<Menu> = emptyList<Menu>().toMutableList()
    private var homeHotLiveAdapter: HomeHotLiveAdapter?=null
    private var homeHotLiveList: MutableList<Live> = emptyList<Live>().toMutableList()
    private var courseAdapter: CourseAdapter?=null
    private var courseList: MutableList<Course> = emptyList<Course>().toMutableList()
    /**
     * Holds the raw JSON from the last onHomeSuccess call until message 1 parses it.
     */
    private var datas: String = ""
    /**
     * Not reset on reload; the wrap check in message 0 catches an index past a shorter new list.
     */
    private var carouselPosition: Int = 0
    /**
     * True while a message-0 chain is pending, so a reload does not start a second chain.
     */
    private var carouselRunning: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
    override fun initView() {
        //设置状态栏
        setTitleToober(title_view,R.color.title_bg)
        title_view.setLeftView(R.drawable.iv_home_left)
        title_view.setRightView(R.drawable.iv_menu)
        title_view.setTitleText(MainApplication.homeTypeName)
        setInitData()
        // An id of 0 sends an empty id string to getHomeData; any other value is sent as its
        // string form.
        if(MainApplication.homeTypeId.toInt()==0){

            homePersonage.getHomeData("",this)
        }else{
            homePersonage.getHomeData(MainApplication.homeTypeId.toString(),this)

        }
        // The loading dialog is dismissed in either onHomeSuccess or onHomeFailure.
        showRevolveDialog("")
    }
    /**
     * Creates the adapters that viewClick later attaches listeners to; because viewClick uses ?.
     * calls, any adapter still null at that point is skipped without error.
     */
    private fun setInitData(){
        //轮播
        carouselAdapter = CarouselAdapter(mContext!!, carouselList)
        viewPager.setHasFixedSize(true)
        viewPager.isNestedScrollingEnabled=false
        // A horizontal linear layout with PagerSnapHelper makes the RecyclerView page one banner
        // at a time, like a ViewPager.
        viewPager.layoutManager  =  LinearLayoutManager(mContext!!,LinearLayoutManager.HORIZONTAL,false)
        viewPager.adapter=carouselAdapter
        //实现滑动时图片中央一样
        val pagerSnapHelper =  PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView( viewPager)
        //菜单
        adapter = SixBtnAdapter(mContext!!, mList)
        recyclerView.setHasFixedSize(true)
        //可以让布局结构大小没有变化，更改里面内容不会让整个布局的宽高变化
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.layoutManager  =  GridLayoutManager(mContext!!, 3)
        recyclerView.adapter=adapter
        //热门直播
        homeHotLiveAdapter = HomeHotLiveAdapter(mContext!!, homeHotLiveList)
        hot_recyclerView.isNestedScrollingEnabled=false
        hot_recyclerView.setHasFixedSize(true)
        hot_recyclerView.layoutManager  =  LinearLayoutManager(mContext!!,LinearLayoutManager.HORIZONTAL,false)
        hot_recyclerView.adapter=homeHotLiveAdapter
        //热门精品课程
        courseAdapter = CourseAdapter(mContext!!, courseList)
        course_recyclerView.isNestedScrollingEnabled=false
        course_recyclerView.setHasFixedSize(true)
        course_recyclerView.layoutManager  =  LinearLayoutManager(mContext!!)
        course_recyclerView.adapter=courseAdapter
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.rightBtn){
            // Opening the drawer is left to whichever subscriber handles the "OpenDrawer" tag; the
            // payload is an empty string.
            EventBus.getDefault().post("", "OpenDrawer")
        }
        adapter?.setOnClickLitener(object : SixBtnAdapter.OnItemClickListener{
            override fun onItemClickListener(name: String) {
                // Dispatch matches the exact text from the adapter, and a name not listed does
                // nothing. Four entries check login first (活动考试, 历年真题, 视频课程, 海量题库), while 头条文章 and
                // 在线直播 open directly.
                when(name){
                    "活动考试"->{
                      if(userInfo==null){
                          mIntent= Intent(mContext,LoginActivity::class.java)
                          startActivityIntent(mIntent!!)
                      }else{
                          mIntent= Intent(mContext,ExaminationActivity::class.java)
                          startActivityIntent(mIntent!!)
                      }
                    }
                    "头条文章"->{
                        mIntent= Intent(mContext,HeadLinesActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                    "历年真题"->{
                        if(userInfo==null){
                            mIntent= Intent(mContext,LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }else{
                            mIntent= Intent(mContext,YearsZhenTiActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                    "在线直播"->{
                        mIntent= Intent(mContext,LiveOnlineActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                    "视频课程"->{
                        if(userInfo==null){
                            mIntent= Intent(mContext,LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }else{
                            mIntent= Intent(mContext,VideoCoirseActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                    "海量题库"->{
                        if(userInfo==null){
                            mIntent= Intent(mContext,LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }else{
                            mIntent= Intent(mContext,QuestionBankActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                }
            }

        })
        //热门直播更多
        ClickUtil.fastClick(tv_hot_more){
            mIntent= Intent(mContext,LiveOnlineActivity::class.java)
            startActivityIntent(mIntent!!)

        }
        homeHotLiveAdapter?.setOnClickLitener(object : HomeHotLiveAdapter.OnItemClickListener{
            override fun onItemClickListener(url: String,lvID:String) {
                if(userInfo!=null){
                    mIntent= Intent(mContext,OnLineLiveActivity::class.java)
                    // OnLineLiveActivity receives the stream address under "url" and the live id
                    // under "lvID".
                    mIntent?.putExtra("url",url)
                    mIntent?.putExtra("lvID",lvID)
                    startActivityIntent(mIntent!!)
                }else if(userInfo==null){
                    mIntent= Intent(mContext,LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }

        })
        //热门课程更多
        ClickUtil.fastClick(tv_course_more){
            mIntent= Intent(mContext,VideoCoirseActivity::class.java)
            startActivityIntent(mIntent!!)
        }
        courseAdapter?.setOnClickLitener(object : CourseAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int,data :Course) {
                if(userInfo==null){
                    mIntent= Intent(mContext,LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }else{
                    mIntent= Intent(mContext,VideoCourseDataActivity::class.java)
                    // The course id vcID goes under the key Api.intent_Activity for
                    // VideoCourseDataActivity to read.
                    mIntent!!.putExtra(Api.intent_Activity,data.vcID)
                    startActivityIntent(mIntent!!)
                }
            }
        })
    }

    /**
     * Handles the two what codes this class sends through handlerHelper: 0 advances the carousel,
     * and 1 applies freshly loaded home data.
     */
    override fun onHandlerMessages(message: Message, mContext: Context) {
        //加载轮播的handdler
        when(message.what){//根据传递过来的信息是否一致
       0->{
                // With no banners the loop is not rescheduled, and the flag is cleared so the next
                // data load can restart it.
                if(carouselList.size!=0){
                    // The position wraps back to 0 once it reaches the last banner; otherwise it
                    // steps forward by one.
                    when(carouselPosition>=carouselList.size-1){
                        true->{
                            carouselPosition = 0
                        }
                        false->{
                            carouselPosition += 1
                        }
                    }
                    // scrollToPosition jumps straight to the index without a smooth scroll. With 3
                    // banners the positions run 0, 1, 2, 0, and an index left at 5 from a longer
                    // earlier list resets to 0, since 5 >= 2.
                    viewPager.scrollToPosition(carouselPosition)
                    //以3秒间隔开始循环
                    handlerHelper?.sendEmptyMessageDelayed(0, 3000)

                }else{
                    carouselRunning = false
                }
            }

            1->{
                // Nothing changes when no JSON has been stored yet.
                if(!StringUtil.isEmpty(datas)){
                    // All four lists are cleared before refilling, so a reload replaces the
                    // content instead of appending to it.
                    carouselList.clear()
                    mList.clear()
                    homeHotLiveList.clear()
                    courseList.clear()

      var bean= Gson().fromJson(datas,HomeBean::class.java)
                    carouselList.addAll(bean.banner)
                    carouselAdapter?.setData(carouselList)
                    mList.addAll(bean.menu)
                    adapter?.setData(mList)
                    // The subject entries are copied into a new list before they are handed to the
                    // drawer listener.
                    var data=emptyList<Subject>().toMutableList()
                    data.addAll(bean.subject)
                    // The call is skipped if no drawer listener was set through
                    // setDrawerUpDataLisrener.
                    mDrawerUpDataLisrener?.onUpdata(data)
                    homeHotLiveList.addAll(bean.live)
                    homeHotLiveAdapter?.setData(homeHotLiveList)
                    courseList.addAll(bean.course)
                    courseAdapter?.setData(courseList)
                    // Without this guard, a reload while the loop runs would add a second chain,
                    // and the carousel would advance twice every 3 seconds.
                    if(!carouselRunning){
                        carouselRunning = true
                        handlerHelper?.sendEmptyMessage(0)
                    }
                }
            }
        }
    }

    /**
     * Reloads the home data when an event with the tag "HomeRequestType" arrives, whatever its
     * payload. Here the id is always sent as its string form, including 0, and the title is
     * updated to the current type name.
     */
    @Subscriber(tag = "HomeRequestType")
    override fun onEventBusMessage(evbusMsg: Any?) {
        showRevolveDialog("")
        homePersonage.getHomeData(MainApplication.homeTypeId.toString(),this)
        title_view.setTitleText(MainApplication.homeTypeName)

    }

    /**
     * The listener stored here receives the subject list each time message 1 applies new data.
     */
    fun setDrawerUpDataLisrener(mDrawerUpDataLisrener:DrawerUpDataLisrener){
        this.mDrawerUpDataLisrener=mDrawerUpDataLisrener
    }
    /**
     * Parsing is deferred to message 1, so the lists and adapters are updated from the handler
     * rather than directly inside this callback.
     */
    override fun onHomeSuccess(datas: String?) {
        dismissRevolveDialog()
        this.datas=datas!!
        //加载数据的
        handlerHelper?.sendEmptyMessage(1)

    }

    /**
     * The failure message is shown in a dialog; the lists keep whatever they held before.
     */
    override fun onHomeFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!,null)
    }
}
