/*
 * Binds the user's own CircleInfo posts into item_my_circle rows, with the same fcType handling as
 * CircleAdapter. fcType 1 shows the post's own images and faBuContent, and fcType 2 shows
 * translate_layout with the bolded yuanChuangName line and zhuanFaRemark as the detail text. This
 * adapter sets no like icon from isDianZan. It also registers the delete view among the clickable
 * children that are reported to the item-child click listener.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView
import com.jaeger.ninegridimageview.NineGridImageView

import android.widget.FrameLayout
import android.widget.RelativeLayout

class MyCircleAdapter(private val context: Context) : BaseGridImageAdapter(R.layout.item_my_circle) {

    override fun convert(helper: BaseViewHolder?, item: CircleInfo?) {
        var imageView: CircleImageView = helper!!.getView(R.id.head)
        var frameLayout: FrameLayout = helper.getView(R.id.frame)
        var translateLayout: RelativeLayout = helper.getView(R.id.translate_layout)
        var ninGrid: NineGridImageView<String> = helper.getView(R.id.image_grid)
        var translateGrid: NineGridImageView<String> = helper.getView(R.id.translate_grid)
        // fcType is converted with toInt() before matching, so only the values 1 and 2 reach a
        // branch that sets these views.
        when (item!!.fcType.toInt()) {
            1 -> {
                translateGrid.visibility = View.GONE
                translateLayout.visibility = View.GONE
                // Under fcType 1, a post with no pictures hides both the grid and its frame. Both
                // branches set these views because rows are reused.
                if (item.addPics.size > 0) {
                    ninGrid.visibility = View.VISIBLE
                    frameLayout.visibility = View.VISIBLE
                    initGridImage(ninGrid, item)
                } else {
                    frameLayout.visibility = View.GONE
                    ninGrid.visibility = View.GONE
                }
                if (StringUtil.isEmpty(item.faBuContent)) {
                    // setGone with false hides detail, so a post without text leaves no empty
                    // line.
                    helper.setGone(R.id.detail, false)
                } else {
                    helper.setText(R.id.detail, item.faBuContent)
                            .setGone(R.id.detail, true)
                }
            }
            2 -> {
                // For fcType 2 the frame is always visible and the own image grid is always
                // hidden; only translate_grid follows addPics.
                frameLayout.visibility = View.VISIBLE
                ninGrid.visibility = View.GONE
                translateLayout.visibility = View.VISIBLE
                if (item.addPics.size > 0) {
                    initGridImage(translateGrid, item)
                    translateGrid.visibility = View.VISIBLE
                } else {
                    translateGrid.visibility = View.GONE
                }
                var ss = SpannableString(item.yuanChuangName + " : " + item.faBuContent)
                // Bold covers indices 0 to yuanChuangName.length. With name "xy" and content "ok",
                // the text "xy : ok" is bold only on "xy", and EXCLUSIVE_EXCLUSIVE keeps text
                // added at either edge plain.
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, item.yuanChuangName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.translate_detail, ss)
                if (StringUtil.isEmpty(item.zhuanFaRemark)) {
                    helper.setGone(R.id.detail, false)
                } else {
                    helper.setText(R.id.detail, item.zhuanFaRemark)
                            .setGone(R.id.detail, true)
                }
            }
        }

        GlideUitl.loadImageHasCache(context, item.fbrHeadImage, imageView)

        // The counters go through toString so that setText receives a CharSequence and not an Int,
        // which would be read as a string resource id. R.id.delete is registered as a clickable
        // child here too.
        helper.setText(R.id.name, item.fbrName)
                .setText(R.id.time, item.faBuDate)
                .setText(R.id.tv_translate, item.zhuanFaCount.toString())
                .setText(R.id.tv_comment, item.commentCount.toString())
                .setText(R.id.tv_agree, item.likeCount.toString())
                .addOnClickListener(R.id.frame)
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.iv_translate)
                .addOnClickListener(R.id.tv_translate)
                .addOnClickListener(R.id.iv_comment)
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.iv_agree)
                .addOnClickListener(R.id.tv_agree)
    }
}
