/*
 * Shows answer analyses one question per page in a ViewPager. start() packs the JSON, the paper
 * type and the starting index into the intent, and initView reads them back. The JSON is parsed
 * with Gson into an AnswerParentBean, and its dtkList is copied into data, whose size sets the
 * page count. Each page is a new ItemAnalyzeView given the whole parsed bean plus its position.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.bean.QaBean
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.view.ItemAnalyzeView
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.activity_analyze.*

class AnalyzeActivity : BaseActivity() {

    private var pagerType: Int = 0
    private lateinit var jsonData: String

    override fun getLayoutId(): Int = R.layout.activity_analyze
    override fun viewClick() {
        ClickUtil.fastClick(titleBar.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun initView() {
        setTitleToober(titleBar)
        titleBar.setLeftView(R.mipmap.ic_back)
        // This title is replaced a few lines later by the text for pagerType.
        titleBar.setTitleText(resources.getString(R.string.transcript_text))

        pagerType = intent.getIntExtra(PAGER_TYPE, 0)
        val index = intent.getIntExtra(INDEX, 0)
        jsonData = intent.getStringExtra(DATA)

        titleBar.setTitleText(ZhenTiBean.getCnTextByType(pagerType))

        val answerParentBean = Gson().fromJson<AnswerParentBean>(jsonData, AnswerParentBean::class.java)
        // dtkList must be present in the JSON, or the non-null assertion throws and the screen
        // fails to open.
        data.addAll(answerParentBean.dtkList!!)

        viewpager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            // A new view is built for every page the pager asks for; destroyItem removes it again
            // and isViewFromObject matches by identity, because the view itself serves as the page
            // key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                val itemAnalyzeView = ItemAnalyzeView(container.context)
                itemAnalyzeView.setData(answerParentBean, position)
                container.addView(itemAnalyzeView)
                return itemAnalyzeView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        // Set after the adapter so the pager opens on the requested question; for example, index 2
        // opens the third page.
        viewpager.currentItem = index
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    // Filled once in initView; in this class it only supplies the page count.
    val data = arrayListOf<QaBean>()

    companion object {
        const val PAGER_TYPE = "pagerType"
        const val DATA = "data"
        const val INDEX = "index"

        // The extra keys written here must match the ones initView reads back.
        fun start(context: Context, jsonData: String, pagerType: Int, index: Int) {
            context.startActivity(Intent(context, AnalyzeActivity::class.java)
                    .putExtra(PAGER_TYPE, pagerType)
                    .putExtra(DATA, jsonData)
                    .putExtra(INDEX, index)
            )

        }
    }

}
