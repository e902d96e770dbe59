/*
 * Shows a first-run guide: three drawable images in a Banner that the user swipes by hand, with
 * the start button hidden until the last page is selected. Tapping that button records in
 * DbUserData that the guide was seen, opens MainActivity and closes this screen. Back presses are
 * swallowed, so the button is the only way out.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import com.brarerio.yikao.R
import com.brarerio.yikao.glide.GlideImageLoader
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.view.MyTitleView
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.util.ClickUtil
import com.youth.banner.Banner
import com.youth.banner.Transformer

class GuildeActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private val imgList: MutableList<Int> = mutableListOf()

    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.a000000)
        // Hidden from the start because onPageSelected only reveals it on the last page.
        findViewById<Button>(R.id.start_btn).visibility = View.GONE
        imgList.add(R.drawable.iv_guide1)
        imgList.add(R.drawable.iv_guide2)
        imgList.add(R.drawable.iv_guide3)
        val titleList = ArrayList<String>()
        titleList.add("")
        titleList.add("")
        titleList.add("")
        findViewById<Banner>(R.id.banner).setImages(imgList)
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setBannerStyle(5)
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.DepthPage)
        findViewById<Banner>(R.id.banner).setBannerTitles(titleList)
        // Autoplay is off, so pages change only when the user swipes, and the button follows the
        // user's own position.
        findViewById<Banner>(R.id.banner).isAutoPlay(false)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        findViewById<Banner>(R.id.banner).setOnPageChangeListener(this)
        findViewById<Banner>(R.id.banner).start()
    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<Button>(R.id.start_btn), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // The flag is written before MainActivity starts, so it is stored even though this
                // activity finishes right after.
                DbUserData(DbUtil.dbkey).setGuilde(true)
                mIntent = Intent(mContext, MainActivity::class.java)
                startActivityIntent(mIntent!!)
                finshActivity()
            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // With three images the last index is 2, so only position 2 shows the button; swiping back
        // to 0 or 1 hides it again.
        if (position == imgList.size - 1)
            findViewById<Button>(R.id.start_btn).visibility = View.VISIBLE
        else
            findViewById<Button>(R.id.start_btn).visibility = View.GONE
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guilde
    }

    /**
     * The empty body never calls super, so the back key leaves this screen open.
     */
    override fun onBackPressed() {

    }
}
