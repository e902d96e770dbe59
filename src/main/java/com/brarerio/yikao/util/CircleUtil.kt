/*
 * Routes a tap on a CircleInfo item to a screen or an action, depending on its fcType and on how
 * the logged-in user's ID compares with fbrID or yuanChuangID. Each of the three handlers walks
 * the same five-branch chain, and the first match wins. An fcType other than 1 or 2 does nothing.
 * When the user owns the item, the handler opens a list or detail screen (TranslateListActivity,
 * CircleDetailActivity, AgreeListActivity); otherwise it opens TranslateActivity, shows
 * CommentDialog or submits through CirclePersonage. No state is kept between calls.
 */
package com.brarerio.yikao.util

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.activity.AgreeListActivity
import com.brarerio.yikao.ui.activity.CircleDetailActivity
import com.brarerio.yikao.ui.activity.TranslateActivity
import com.brarerio.yikao.ui.activity.TranslateListActivity
import com.brarerio.yikao.ui.dialog.CommentDialog
import com.solrirel.basemodule.base.BaseApplication
import com.solrirel.basemodule.util.AppUtil

class CircleUtil {
    companion object {
        /**
         * The logged-in user, read on each use; every handler below compares against this value.
         */
        private val userID: Int? get() = AppUtil.getUserInfo()?.loginUserID

        /**
         * 跳转到另外Activity的逻辑
         */
        fun translateHandle(context: Context, info: CircleInfo) {
            // Branches are tried in order, and for fcType 2 the fbrID match is checked before
            // yuanChuangID. So with fbrID 7, yuanChuangID 7 and user 7, the item takes the
            // TranslateActivity branch with oldFcID, not the TranslateListActivity one.
            if (info.fcType == 1 && info.fbrID == userID) {
                val intent = Intent(BaseApplication.mContext, TranslateListActivity::class.java)
                intent.putExtra("fcID", info.fcID)
                context.startActivity(intent)
            } else if (info.fcType == 1 && info.fbrID != userID) {
                val intent = Intent(BaseApplication.mContext, TranslateActivity::class.java)
                intent.putExtra("fcID", info.fcID)
                intent.putExtra("name", info.fbrName)
                intent.putExtra("content", info.faBuContent)
                // The image extra is the first entry of addPics, or an empty string when the list
                // is empty, so TranslateActivity always receives a value under that key.
                if (info.addPics.size > 0) {
                    intent.putExtra("image", info.addPics[0])
                } else {
                    intent.putExtra("image", "")
                }
                context.startActivity(intent)
            } else if (info.fcType == 2 && info.fbrID == userID) {
                val intent = Intent(BaseApplication.mContext, TranslateActivity::class.java)
                // For fcType 2 the extras carry oldFcID and yuanChuangName instead of fcID and
                // fbrName, while content still comes from faBuContent.
                intent.putExtra("fcID", info.oldFcID)
                intent.putExtra("name", info.yuanChuangName)
                intent.putExtra("content", info.faBuContent)
                if (info.addPics.size > 0) {
                    intent.putExtra("image", info.addPics[0])
                } else {
                    intent.putExtra("image", "")
                }
                context.startActivity(intent)
            } else if (info.fcType == 2 && info.yuanChuangID == userID) {
                // This branch is reached only when fbrID differs from the user, and it opens the
                // list for oldFcID rather than fcID.
                val intent = Intent(BaseApplication.mContext, TranslateListActivity::class.java)
                intent.putExtra("fcID", info.oldFcID)
                context.startActivity(intent)
            } else if (info.fcType == 2 && info.yuanChuangID != userID) {
                val intent = Intent(BaseApplication.mContext, TranslateActivity::class.java)
                intent.putExtra("fcID", info.oldFcID)
                intent.putExtra("name", info.yuanChuangName)
                intent.putExtra("content", info.faBuContent)
                if (info.addPics.size > 0) {
                    intent.putExtra("image", info.addPics[0])
                } else {
                    intent.putExtra("image", "")
                }
                context.startActivity(intent)
            }
        }

        /**
         * 评论的逻辑
         */
        fun commentHandle(context: Context, info: CircleInfo, listener: CommentDialog.CommitCommentStateListener? = null) {
            val fcId = info.fcID
            if (info.fcType == 1 && info.fbrID == userID) {
                // Inside CircleDetailActivity the own-item case only shows a short toast and
                // returns; from any other context it opens CircleDetailActivity for fcID.
                if (context is CircleDetailActivity) {
                    Toast.makeText(context, "不能给自己评论", Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(BaseApplication.mContext, CircleDetailActivity::class.java)
                intent.putExtra("fcID", fcId)
                context.startActivity(intent)
            } else if (info.fcType == 1 && info.fbrID != userID) {
                // listener defaults to null but is force-unwrapped here, so any caller that can
                // reach a CommentDialog branch must pass one, or a NullPointerException is thrown.
                listener!!.let {
                    CommentDialog(context, info.fcID, it).show()
                }
            } else if (info.fcType == 2 && info.fbrID == userID) {
                if (context is CircleDetailActivity) {
                    Toast.makeText(context, "不能给自己评论", Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(BaseApplication.mContext, CircleDetailActivity::class.java)
                intent.putExtra("fcID", fcId)
                context.startActivity(intent)
            } else if (info.fcType == 2 && info.yuanChuangID == userID) {
                // The two yuanChuangID branches act alike, so any fcType 2 item whose fbrID
                // differs from the user opens CommentDialog on fcID, not oldFcID.
                listener!!.let {
                    CommentDialog(context, fcId, it).show()
                }
            } else if (info.fcType == 2 && info.yuanChuangID != userID) {
                listener!!.let {
                    CommentDialog(context, fcId, it).show()
                }
            }
        }

        /**
         * 点赞的逻辑
         */
        fun agreeHandle(context: Context, info: CircleInfo, listener: CircleListener.AgreeListener? = null) {
            val fcId = info.fcID
            // Own items open AgreeListActivity for fcID; any other item is submitted through
            // commitAgreeInfo, which needs a non-null listener because of the force-unwrap.
            if (info.fcType == 1 && info.fbrID == userID) {
                val intent = Intent(BaseApplication.mContext, AgreeListActivity::class.java)
                intent.putExtra("fcID", fcId)
                context.startActivity(intent)
            } else if (info.fcType == 1 && info.fbrID != userID) {
                CirclePersonage.getInstance().commitAgreeInfo(fcId, listener!!)
            } else if (info.fcType == 2 && info.fbrID == userID) {
                val intent = Intent(BaseApplication.mContext, AgreeListActivity::class.java)
                intent.putExtra("fcID", fcId)
                context.startActivity(intent)
            } else if (info.fcType == 2 && info.yuanChuangID == userID) {
                // Both yuanChuangID branches submit on fcID, so for fcType 2 only the fbrID
                // comparison changes the outcome.
                CirclePersonage.getInstance().commitAgreeInfo(fcId, listener!!)
            } else if (info.fcType == 2 && info.yuanChuangID != userID) {
                CirclePersonage.getInstance().commitAgreeInfo(fcId, listener!!)
            }
        }
    }
}
