/*
 * Hosts two child store fragments, video and books, in one container and switches between them
 * with a radio group. The active tab is also remembered as the search type passed to
 * GoodsSearchActivity. initFragment adds both children once, and switchFragment then hides both
 * and shows the chosen one. switchFragment therefore depends on fragments holding them at indexes
 * 0 and 1.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.app.Fragment
import android.widget.RadioGroup
import com.brarerio.yikao.R
import com.brarerio.yikao.ui.activity.GoodsSearchActivity
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.fragment_store.*

class StoreFragment : BaseFragment() {

  private var videoStoreFragment: VideoStoreFragment? = null
  private var booksStoreFragment: BooksStoreFragment? = null
  private var fragments = ArrayList<Fragment>()
  // 1 selects course search and 2 selects book search; the value reaches the search screen under
  // the "storeTye" extra.
  private var searchType = 1//默认课程搜索

  override fun getLayoutId(): Int {
    return R.layout.fragment_store
  }

  override fun onHandlerMessages(message: Message, mContext: Context) {
  }

  override fun initView() {
    if (toolbar != null) {
      mImmersionBar!!.titleBar(toolbar).fullScreen(false).navigationBarColor(R.color.title_bg).init()
      toolbar.setBackgroundColor(AppUtil.getColors(R.color.title_bg))
    }
    initFragment()
  }

  override fun viewClick() {
    radio_group.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, i ->
      when (i) {
        R.id.btn_curriculum ->{
          switchFragment(0)
          searchType = 1
        }
        R.id.btn_book -> {
          switchFragment(1)
          searchType = 2
        }
      }

    })
    // Checking the first child after the listener is installed fires that listener, so the
    // matching fragment is shown and searchType is set at start.
    radio_group.check(radio_group.getChildAt(0).id)


    ClickUtil.fastClick(storeSearchBtn, ClickUtil.OnFastClickListener {
      var intent = Intent(activity,GoodsSearchActivity::class.java)
      intent.putExtra("storeTye",searchType)
      startActivity(intent)
    })

  }

  /**
   * 初始化Fragment 并把fragment添加到Fragments集合
   */
  private fun initFragment() {
    videoStoreFragment = VideoStoreFragment()
    booksStoreFragment = BooksStoreFragment()
    fragments.add(videoStoreFragment!!)
    fragments.add(booksStoreFragment!!)
    val transaction = childFragmentManager.beginTransaction()
    for (fragment in fragments) {
      // Both children share one container; visibility is handled later by hide and show instead of
      // replace, so each child keeps its views and state.
      transaction.add(R.id.fragmentContainer, fragment)
    }
    transaction.commit()
  }

  /**
   * 切换Fragment  先隐藏所有fragment，然后显示position对应的fragment
   *
   * @param position
   */
  private fun switchFragment(position: Int) {
    val transaction = childFragmentManager.beginTransaction()
    // switchFragment indexes fragments directly, so initFragment must have run first; position
    // must be 0 or 1.
    transaction.hide(fragments[0]).hide(fragments[1])
    transaction.show(fragments[position]).commit()
  }

}
