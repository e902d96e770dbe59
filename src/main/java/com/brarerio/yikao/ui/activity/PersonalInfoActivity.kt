/*
 * Lets the user view and edit their profile. Filling the form and uploading an avatar both go
 * through handler messages. Message 1 copies userInfo into the views; it is posted from initView
 * and again after a save succeeds. The head button opens a crop picker, onActivityResult posts the
 * cropped path as message 2, and that message uploads the file with this activity as the callback.
 * A successful upload stores upImageBean, whose picName the save button sends to
 * PersonalInfoPersonage. Each request shows a spinner, which every success or failure callback
 * dismisses.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnChangeLisener
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.UpImageBean
import com.brarerio.yikao.listener.PersonalInfoListener
import com.brarerio.yikao.personage.PersonalInfoPersonage
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.ImgUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.util.TimeUtils
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_personal_info.*

import java.util.Date

/**
 * 描述：编辑个人信息Activity<br/>
 */
class PersonalInfoActivity : BaseActivity(), OnChangeLisener, OnSureLisener, OnRequestFileData, PersonalInfoListener.OnSavePersonalInfoListener {
    private var dateDialog: DatePickDialog? = null
    /**
     * Result of the last successful avatar upload. It stays null until one succeeds, so saving
     * falls back to the current head image name and then to an empty string.
     */
    private var upImageBean: UpImageBean? = null
    /**
     * Request code for the crop picker; onActivityResult only handles results that carry this
     * code.
     */
    private val COVER_IMG_CODE = 900
    private val personalInfoPersonage = PersonalInfoPersonage()
    override fun initView() {
        ImmersionBar.with(this).keyboardEnable(true).init()
        setTitleToober(title_view)
        title_view.setLeftView(R.mipmap.ic_back)
        title_view.setTitleText(resources.getString(R.string.personal_information))
        // The form is filled through handler message 1 rather than directly, the same path used
        // after a save succeeds.
        handlerHelper?.sendEmptyMessage(1)
    }

    override fun viewClick() {
        /**
         * 顶部View的返回键监听
         */
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
        /**
         * 头像预览
         */
        ClickUtil.fastClick(head_img, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Without loaded user info there is nothing to preview or report.
                if (userInfo == null) {
                    return
                }
                if (!StringUtil.isEmpty(userInfo?.headImg)) {
                    mIntent = Intent(mContext, ImgPreviewActivity::class.java)
                    mIntent?.putExtra(BaseAPI.imgUrl, userInfo?.headImg ?: null)
                    startActivityIntent(mIntent!!)
                } else {
                    showToast("暂无头像")
                }
            }

        })
        /**
         * 上传图片
         */
        ClickUtil.fastClick(head_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Opens the picker with cropping enabled; the chosen image comes back through
                // onActivityResult with COVER_IMG_CODE.
                ImgUtil.getImgaeEnableCrop(mContext,COVER_IMG_CODE)
            }

        })

        /**
         * 选择生日
         */
        ClickUtil.fastClick(birthday_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Each click builds a new dialog. The field keeps the latest one so onDestroy can
                // dismiss it.
                dateDialog = DatePickDialog(mContext)
                dateDialog?.setYearLimt(100)
                dateDialog?.setTitle("选择出生日期")
                dateDialog?.setType(DateType.TYPE_YMD)
                // This matches the format onSure writes, so birthday_btn always holds yyyy-MM-dd
                // text.
                dateDialog?.setMessageFormat("yyyy-MM-dd")
                dateDialog?.setOnChangeLisener(this@PersonalInfoActivity)
                dateDialog?.setOnSureLisener(this@PersonalInfoActivity)
                dateDialog?.show()
            }
        })
        /**
         * 保存信息
         */
        ClickUtil.fastClick(save_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                showRevolveDialog("提交中....")
                // Sex is sent as 1 for male, 2 for female and 0 when neither box is checked, the
                // same codes message 1 reads back. The head image name is the new upload's picName
                // if there is one, then the existing name, then an empty string.
                personalInfoPersonage.saveInfo(name_edit.text.toString().trim(),
                        if (male_check.isChecked) {
                            1
                        } else if (female_check.isChecked) {
                            2
                        } else {
                            0
                        }, birthday_btn.text.toString().trim(), upImageBean?.picName
                        ?: userInfo?.getheadImageName() ?: "",
                        wx_edit.text.toString().trim(),
                        qq_edit.text.toString().trim(),
                        email_edit.text.toString().trim(),
                        this@PersonalInfoActivity)
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
        /**
         * 刷新信息
         */
            1 -> {
                if (userInfo == null) {
                    return
                }
                /**
                 * 头像
                 */
                if (StringUtil.isEmpty(userInfo?.headImg)) {
                    // With no avatar URL, the bundled default head drawable is shown.
                    GlideUitl.loadImageNotCache(mContext, R.drawable.iv_head, head_img)
                } else {
                    GlideUitl.loadImageNotCache(mContext, userInfo?.headImg ?: null, head_img)
                }
                /**
                 * 昵称
                 */
                if (StringUtil.isEmpty(userInfo?.userName)) {
                    name_edit.setText("")
                } else {
                    name_edit.setText(userInfo?.userName ?: null)
                }
                // Codes 1 and 2 check the matching box; any other value, null included, clears
                // both boxes.
                when (userInfo?.sex) {
                    1 -> {
                        male_check.isChecked = true
                    }
                    2 -> {
                        female_check.isChecked = true
                    }
                    else -> {
                        male_check.isChecked = false
                        female_check.isChecked = false
                    }
                }

                if (StringUtil.isEmpty(userInfo?.birthday)) {
                    birthday_btn.setText("")
                } else {
                    birthday_btn.text = userInfo?.birthday
                }

                // The phone is only displayed here; saveInfo is not given it.
                if (StringUtil.isEmpty(userInfo?.phone)) {
                    phone_edit.text = ""
                } else {
                    phone_edit.text = userInfo?.phone
                }

                if (StringUtil.isEmpty(userInfo?.getWX())) {
                    wx_edit.setText("")
                } else {
                    wx_edit.setText(userInfo?.getWX())
                }

                if (StringUtil.isEmpty(userInfo?.getQQ())) {
                    qq_edit.setText("")
                } else {
                    qq_edit.setText(userInfo?.getQQ())
                }

                if (StringUtil.isEmpty(userInfo?.email)) {
                    email_edit.setText("")
                } else {
                    email_edit.setText(userInfo?.email)
                }
            }
        /**
         * 上传头像
         */
            2 -> {
                // message.obj is the cropped file path posted by onActivityResult.
                showRevolveDialog("更新中...")
                val http = RequestHttp()
                // Progress, success and failure of this upload come back to onProgressListener,
                // onSuccess and onFailure on this activity.
                http.setImgFileUploade(Api.UPIMG, message.obj as String, this)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only a successful result with at least one selected item is handled. Only the first
            // item is used.
            if (requestCode == COVER_IMG_CODE && !StringUtil.isListEmpty(PictureSelector.obtainMultipleResult(data))) {
                // cutPath is the path of the cropped file, not the original.
                val path: String? = PictureSelector.obtainMultipleResult(data)[0].cutPath
                handlerHelper?.obtainMessage(2)?.let { message ->
                    message.obj = path
                    handlerHelper?.sendMessage(message)
                }
            }
        }
    }
    /**
     * Intermediate scroll changes are ignored; only the confirmed date in onSure is used.
     */
    override fun onChanged(timeDate: Date?) {

    }

    override fun onSure(timeDate: Date?) {
        // The date is formatted with the dialog's pattern; for example, 5 March 1990 becomes
        // "1990-03-05".
        val date = TimeUtils.formatData(timeDate!!, "yyyy-MM-dd")
        birthday_btn.text = date
    }

    override fun onSuccess(data: String?) {
        dismissRevolveDialog()
        try {
            // The upload response is parsed into upImageBean and its picUrl is shown at once. If
            // parsing throws, or yields null so the !! fails, the catch only prints the trace and
            // the avatar view is not updated.
            upImageBean = Gson().fromJson(data, UpImageBean::class.java)
            GlideUitl.loadImageNotCache(mContext, upImageBean!!.picUrl, head_img)
            LogUtil.i("上传成功:" + data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long) {
        // Percent is computed in Long before truncation; for example, 512 of 2048 bytes logs 25.
        LogUtil.i("上传进度:" + (uploadedSize * 100 / totalSize).toInt())
    }

    override fun onFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        // The server message is shown in a dialog, and the spinner is closed first so the two do
        // not overlap.
        showDialog(msg!!, null)
        LogUtil.i("上传失败：" + msg)
    }

    override fun onSavePersonalInfoSuccess() {
        dismissRevolveDialog()
        // Re-posts message 1 so the form is refilled from userInfo.
        handlerHelper?.sendEmptyMessage(1)
    }

    override fun onSavePersonalInfoFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    override fun onDestroy() {
        // The birthday dialog is dismissed before super.onDestroy so it is not left attached to a
        // finishing activity.
        if (dateDialog != null)
            dateDialog?.dismiss()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_personal_info

}
