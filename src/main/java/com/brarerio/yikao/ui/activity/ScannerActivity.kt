/*
 * Runs a camera code-scanning screen in which a TextureView preview feeds an OldCameraScanner and
 * a ZBarDecoder reports decoded text back to this activity. initView registers the listeners and
 * starts a camera-permission check through handler messages. The camera opens when the surface
 * becomes available, or in onResume if the surface survived a pause, and openCameraSuccess then
 * attaches the decoder. decodeComplete parses each accepted result as JSON, and a type-1 code
 * triggers a teacher lookup whose success is posted on EventBus before the screen closes.
 * SHOWSTATE and mResult together let only one result be handled until its dialog is dismissed.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Message
import android.view.TextureView

import cn.simonlee.xcodescanner.core.CameraScanner
import cn.simonlee.xcodescanner.core.GraphicDecoder
import cn.simonlee.xcodescanner.core.OldCameraScanner
import cn.simonlee.xcodescanner.core.ZBarDecoder

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ZxingBean
import com.brarerio.yikao.listener.PermissionType
import com.brarerio.yikao.listener.QueryTeacherListener
import com.brarerio.yikao.personage.QueryTeacherPersonage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.Permission
import com.solrirel.basemodule.view.listener.OnCheckDialog
import com.solrirel.basemodule.view.listener.OnDialog
import com.joker.api.Permissions4M
import com.joker.api.wrapper.ListenerWrapper

import kotlinx.android.synthetic.main.activity_scanner.*

import org.simple.eventbus.EventBus

class ScannerActivity : BaseActivity(), CameraScanner.CameraListener, TextureView.SurfaceTextureListener, GraphicDecoder.DecodeListener, ListenerWrapper.PermissionRequestListener, QueryTeacherListener {

    /**
     * While true, decodeComplete drops every result. It is set when a result is accepted and
     * cleared only in the dialog-dismiss callbacks.
     */
    private var SHOWSTATE: Boolean = false
    private var mCameraScanner: CameraScanner? = null
    private var mGraphicDecoder: GraphicDecoder? = null
    /**
     * Text of the last accepted result. An identical result is skipped until a dismiss callback
     * resets this to "".
     */
    private var mResult: String = ""
    private val PERMISSION_CODE = 1000   //触发权限
    /**
     * Message code that makes onHandlerMessage launch the forced camera permission request.
     */
    private val CARMER_PERMISSION_CODE = 1004

    private val queryTeacherPersonage = QueryTeacherPersonage()

    override fun getLayoutId(): Int {

        return R.layout.activity_scanner
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn) {
            finshActivity()
        }

        ClickUtil.fastClick(title_view.rightBtn) {

        }
    }


    override fun initView() {
        setTitleToober(title_view, R.color.a000000)
        title_view.setLeftView(R.mipmap.ic_back)
        title_view.setTitleText(resources.getString(R.string.rich_scan_text))
        mCameraScanner = OldCameraScanner.getInstance()
        mResult = ""
        // Both listeners are registered before the surface exists, so the surface and camera
        // callbacks come back to this activity.
        mCameraScanner?.setCameraListener(this)
        adjust_texture.surfaceTextureListener = this
        // Starts the permission check. The PERMISSION_CODE message is handled in onHandlerMessage.
        handlerHelper?.sendEmptyMessage(PERMISSION_CODE)
    }



    override fun onHandlerMessage(message: Message, mContext: Context) {

        when (message.what) {
            // The camera request is not made directly. A second message is posted, and its handler
            // runs the request.
            PERMISSION_CODE -> if (!Permission.isCamera(mContext as Activity)) handlerHelper!!.post( {  handlerHelper!!.sendEmptyMessage(CARMER_PERMISSION_CODE)})
            CARMER_PERMISSION_CODE -> Permissions4M.get(mContext as Activity).requestForce(true).requestPermissions(PermissionType.getCarearRecord.permission).requestCodes(PermissionType.CAMEAR_CODE).requestListener(this).request() //相机权限

        }

    }

    override fun onPause() {
        // Releases the camera whenever the screen leaves the foreground. onResume reopens it if
        // the surface is still usable.
        mCameraScanner?.closeCamera()
        super.onPause()
    }

    override fun onResume() {
        // After a pause the surface may still be alive, so onSurfaceTextureAvailable
        // will not fire again; reopen the camera here in that case.
        if (adjust_texture.isAvailable) {
            mCameraScanner?.setSurfaceTexture(adjust_texture.surfaceTexture)
            mCameraScanner?.setPreviewSize(adjust_texture.width, adjust_texture.height)
            mCameraScanner?.openCamera(applicationContext)
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Unhooks the decoder from the scanner and clears its listener, and only then detaches
        // both objects.
        mCameraScanner?.setGraphicDecoder(null)
        mGraphicDecoder?.setDecodeListener(null)
        mGraphicDecoder?.detach()
        mCameraScanner?.detach()
        super.onDestroy()
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        mCameraScanner?.setSurfaceTexture(surface)
        mCameraScanner?.setPreviewSize(width, height)
        mCameraScanner?.openCamera(applicationContext)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    /**
     * The ZBarDecoder is created only once and reused when the camera reopens. The scanner
     * receives the scanner_frame view's bounds each time.
     */
    override fun openCameraSuccess(surfaceWidth: Int, surfaceHeight: Int, surfaceDegree: Int) {
        adjust_texture.setImageFrameMatrix(surfaceWidth, surfaceHeight, surfaceDegree)
        if (mGraphicDecoder == null) {
            mGraphicDecoder = ZBarDecoder()
            mGraphicDecoder!!.setDecodeListener(this)
        }
        mCameraScanner?.setFrameRect(scanner_frame.left, scanner_frame.top, scanner_frame.right, scanner_frame.bottom)
        mCameraScanner?.setGraphicDecoder(mGraphicDecoder)
    }

    override fun openCameraError() {
        LogUtil.d("出错了")
    }

    override fun noCameraPermission() {
        showToast("请开启相机权限")
        // Confirm re-sends the permission request message. Cancel leaves the screen without a
        // camera.
        showCheckDialog("请开启相机权限", object :OnCheckDialog{
            override fun onConfirmClick() {
                handlerHelper?.sendEmptyMessage(CARMER_PERMISSION_CODE)
            }

            override fun onCancelClick() {

            }
        })
    }

    override fun cameraDisconnected() {
        LogUtil.d("断开链接")
    }

    /**
     * Example: when "abc" arrives first, SHOWSTATE is false and mResult "" differs from it, so it
     * is accepted. Gson throws JsonSyntaxException on it, so it is shown as plain text. A JSON
     * code whose type is 2 shows the unrecognized dialog, and a code with type 1 starts the query.
     */
    override fun decodeComplete(result: String?, type: Int, quality: Int, requestCode: Int) {
        if (result == null) {
            return
        }
        if (SHOWSTATE){
            return
        }
        if (mResult != result) {
            mResult = result
            SHOWSTATE = true
            LogUtil.w("扫码结果：" + result + "\n精准度:" + quality + "\n扫描结果类型:" + type + "\n状态码:" + requestCode)
            // codes that are not JSON are shown as plain text below
            var zxingBean: ZxingBean? = try {
                Gson().fromJson(result, ZxingBean::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

            if (zxingBean != null) {
                showRevolveDialog("识别中....")
                if (zxingBean.type != 1){
                    dismissRevolveDialog()
                    showDialog("无法识别此二维码!", object : OnDialog {
                        override fun onDialogDismiss() {
                            mResult = ""
                            SHOWSTATE = false
                        }

                    })
                }else{
                    // data must be non-null here. The loading dialog stays up until one of the
                    // query callbacks dismisses it.
                    queryTeacherPersonage.queryTeacherInfo(zxingBean.data!!, this)
                }

            } else {
                showDialog(mResult, object : OnDialog {
                    override fun onDialogDismiss() {
                        mResult = ""
                        SHOWSTATE = false
                    }

                })
            }



        }

    }

    /**
     * Re-runs setup, which clears mResult and sends PERMISSION_CODE again, so a denial leads to
     * the permission check being made once more.
     */
    override fun permissionDenied(requestCode: Int) {
        initView()
    }

    override fun permissionRationale(requestCode: Int) {
     }

    override fun permissionGranted(requestCode: Int) {

    }

    override fun onQueryTeacherInfoSuccess(tecacherInfoBean: UserInfoBean.TeacherInfo?) {
        dismissRevolveDialog()
        // Subscribers registered under the "ScannerZxing_Register" tag receive the teacher info.
        // SHOWSTATE is not reset because the activity finishes.
        EventBus.getDefault().post(tecacherInfoBean, "ScannerZxing_Register")
        finshActivity()
    }

    override fun onQueryTeacherInfoFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        // msg must be non-null. Dismissing the dialog re-arms scanning.
        showDialog(msg!!, object : OnDialog {
            override fun onDialogDismiss() {
                mResult = ""
                SHOWSTATE = false
            }

        })
    }
}
