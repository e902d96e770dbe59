/*
 * Hosts the app's four bottom-tab fragments and a right-side drawer that lists subjects and shows
 * the user's avatar, points and class hours. Tab taps go through both the radio group listener and
 * per-button fastClick handlers; each swaps the shown fragment and locks the drawer closed on
 * every tab but home. The drawer list is filled when the home fragment calls back through
 * onUpdata. Picking an entry stores its id, broadcasts it on the EventBus under "HomeRequestType"
 * and saves it through AppUtil. The drawer opens on an "OpenDrawer" event, and its user section is
 * refreshed on each resume.
 */
package com.brarerio.yikao.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Subject
import com.brarerio.yikao.listener.DrawerUpDataLisrener
import com.brarerio.yikao.ui.adapter.DrawerAdapter
import com.brarerio.yikao.ui.fragment.CircleFragment
import com.brarerio.yikao.ui.fragment.HomeFriagment
import com.brarerio.yikao.ui.fragment.MineFragment
import com.brarerio.yikao.ui.fragment.StoreFragment
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.FileUtils
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.base.BaseFragmentActivity
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.EventBusMsgListener
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_main.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.TreeMap

class MainActivity : BaseFragmentActivity(), EventBusMsgListener<Any>, DrawerUpDataLisrener {


    /**
     * Created in initView; the safe calls in viewClick and onUpdata do nothing while it is still
     * null.
     */
    private var adapter: DrawerAdapter? = null
    /**
     * The same four fragment instances are used by setFragmentList, the tab handlers and recreate
     * for the activity's whole lifetime.
     */
    private val homeFriagment = HomeFriagment()
    private val circleFragment = CircleFragment()
    private val storeFragment = StoreFragment()
    private val mineFragment = MineFragment()
    /**
     * Latest subject list pushed by the home fragment through onUpdata; it is still empty when the
     * adapter is built.
     */
    private var mList: List<Subject> = mutableListOf()
    /**
     * Starts as "1", is replaced in initView by the saved category and on each drawer pick, and
     * goes to the adapter with every new list.
     */
    private var vsId = "1"

    override val layout: Int get() {
        return R.layout.activity_main

    }

    override val fragmentLayoutId: Int get() {
        return R.id.fragment_layout
    }

    /**
     * Order is home, circle, store, mine.
     */
    override fun setFragmentList(): List<BaseFragment> {
        val list: MutableList<BaseFragment> = mutableListOf()
        list.add(homeFriagment)
        list.add(circleFragment)
        list.add(storeFragment)
        list.add(mineFragment)
        return list
    }

    /**
     * The home fragment is shown first and registered as the drawer's data source before the
     * permission and area requests start.
     */
    override fun initView() {
        adapter = DrawerAdapter(mContext!!, mList)
        drawable_recyclerView.setHasFixedSize(true)
        drawable_recyclerView.isNestedScrollingEnabled = false
        drawable_recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        drawable_recyclerView.adapter = adapter
        // The saved category is an Int, turned into the String form that the adapter and the
        // EventBus post use.
        vsId = AppUtil.getCategory().toString()
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) //抽屉可打开的状态

        showFragment(homeFriagment)
        homeFriagment.setDrawerUpDataLisrener(this)
        checkPermission()
        obtainAreaData()
    }


    override fun viewClick() {
        radio_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
//                首页
                R.id.btn_home -> {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) //抽屉可打开的状态
                    showFragment(homeFriagment)
                }
                R.id.btn_circle -> {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
                    showFragment(circleFragment)
                }
//                商城
                R.id.btn_store -> {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
                    showFragment(storeFragment)
                }
//                我的
                R.id.btn_mine -> {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
                    showFragment(mineFragment)
                }
            }
        }

        ClickUtil.fastClick(btn_home) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) //抽屉可打开的状态
            showFragment(homeFriagment)
        }
        ClickUtil.fastClick(btn_circle) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
            showFragment(circleFragment)
        }
        ClickUtil.fastClick(btn_store) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
            showFragment(storeFragment)
        }
        ClickUtil.fastClick(btn_mine) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) //抽屉关闭的状态
            showFragment(mineFragment)
        }
        ClickUtil.fastClick(d_tv_name) {
            // Only the logged-out placeholder set by setDrawer opens login; when a user is present
            // setDrawer also makes this view non-clickable.
            if (d_tv_name.text == "请登录") {
                mIntent = Intent(mContext, LoginActivity::class.java)
                startActivityIntent(mIntent!!)
                closeDrawer()
            }
        }

        adapter?.setOnClickLitener(object : DrawerAdapter.OnItemClickListener {
            override fun onItemClickListener(vsId: String, vsName: String) {
                closeDrawer()
                this@MainActivity.vsId = vsId
                EventBus.getDefault().post(vsId, "HomeRequestType")
                AppUtil.setCategory(vsId.toInt())
                AppUtil.setCategoryName(vsName)

            }
        })
    }


    override fun onHandlerMessage(message: Message, mContext: Context) {

    }





    /**
     * Any event with this tag opens the right drawer and the payload is ignored; the check skips
     * opening a drawer that is already open.
     */
    @Subscriber(tag = "OpenDrawer")
    override fun onEventBusMessage(evbusMsg: Any?) {
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.openDrawer(Gravity.RIGHT)
    }

    /**
     * Called by the home fragment; a mutable copy goes to the adapter together with the current
     * vsId.
     */
    override fun onUpdata(mList: List<Subject>) {
        this.mList = mList
        adapter?.setData(mList.toMutableList(), vsId)
    }

    /**
     * Back never finishes this activity: it sends the user to the launcher's home screen and
     * leaves this activity in its task.
     */
    override fun onBackPressed() {
        mIntent = Intent(Intent.ACTION_MAIN)
        mIntent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mIntent?.addCategory(Intent.CATEGORY_HOME)
        startActivity(mIntent)
    }

    override fun onResume() {
        super.onResume()
        setDrawer()
    }

    /**
     * Runs on every resume, so login or profile changes made elsewhere show on return; with no
     * userInfo it shows the default head, zero counts and a clickable login prompt.
     */
    fun setDrawer() {
        if (userInfo != null) {
            // An empty headImg falls back to the bundled iv_head drawable.
            if (StringUtil.isEmpty(userInfo?.headImg)) {
                GlideUitl.loadImageNotCache(mContext!!, R.drawable.iv_head, d_iv_head)
            } else {
                GlideUitl.loadImageNotCache(mContext!!, userInfo?.headImg, d_iv_head)
            }
            d_tv_integral.text = String.format(AppUtil.getString(R.string.integral_text), userInfo?.integral)
            d_tv_period.text = String.format(AppUtil.getString(R.string.period_text), userInfo?.classHour)
            d_tv_name.text = userInfo?.userName
            d_tv_name.isClickable = false
        } else {
            GlideUitl.loadImageNotCache(mContext!!, R.drawable.iv_head, d_iv_head)
            d_tv_integral.text = String.format(AppUtil.getString(R.string.integral_text), 0)
            d_tv_period.text = String.format(AppUtil.getString(R.string.period_text), 0)
            d_tv_name.text = "请登录"
            d_tv_name.isClickable = true

        }
    }

    fun closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.closeDrawer(Gravity.RIGHT)
    }

    /**
     * 检查存储权限
     */
    private fun checkPermission() {
        // The permission result is ignored; nothing here waits on or reacts to the grant.
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { }
    }


    /**
     * 获取城市区域
     */
    private fun obtainAreaData() {
        // Sends an empty parameter map; on success the raw response text is written to
        // cityData.txt, failures are ignored, and datas!! throws if success delivers null.
        val map = TreeMap<String, Any>()
        val requestHttp = RequestHttp()
        requestHttp.setRequestHttp(map, Api.API_AREA_DATA, object : RequestListener {
            override fun onSuccess(datas: String?) {
                FileUtils.writeIntoFile(this@MainActivity, datas!!, "cityData.txt")
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }

    /**
     * Removes the four tab fragments and empties fragmentList, when it is mutable, before the base
     * recreate; any exception is swallowed so super.recreate() still runs.
     */
    override fun recreate() {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(homeFriagment)
            transaction.remove(circleFragment)
            transaction.remove(storeFragment)
            transaction.remove(mineFragment)
            (fragmentList as? MutableList<*>)?.clear()
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
        }

        super.recreate()
    }
}
