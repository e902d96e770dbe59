/*
 * Binds each TranslateInfo to a forward-list row, showing the forwarder's name, the forward date,
 * an optional reason line and the avatar.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.TranslateInfo
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView

class TranslateListAdapter(private val context: Context) : BaseQuickAdapter<TranslateInfo, BaseViewHolder>(R.layout.item_translate_list) {
    override fun convert(helper: BaseViewHolder?, item: TranslateInfo?) {

        helper!!.setText(R.id.username, item!!.zhuanFaObjectName)
                .setText(R.id.time,item.zhuanFaDate)

        // setGone takes a visibility flag, so false hides the reason row and true shows it with
        // the remark after a fixed prefix.
        if (StringUtil.isEmpty(item.zhuanFaRemark)){
            helper.setGone(R.id.reason,false)
        }else{
            helper.setGone(R.id.reason,true)
            helper.setText(R.id.reason,"转发理由："+item.zhuanFaRemark)
        }
        val view = helper.getView<CircleImageView>(R.id.head)
        // The avatar is loaded through the cached loader, using the context given at construction.
        GlideUitl.loadImageHasCache(context, item.zhuanFaObjectPic, view)

    }
}
