/*
 * Maps each runtime permission the app asks for to a PermissionTypeBean that holds a request code,
 * the Android permission string and a localized label from LanguageUtil. The getters build a new
 * bean on every access, so the label follows the current BaseApplication.language. The codes span
 * 10005 to 10009, one per permission.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.PermissionTypeBean

interface PermissionType {
    companion object {
        /**
         * The five codes are currently all different.
         */
        const val CONTACTS_CODE = 10005 //通讯录
        /**
         * Unlike CONTACTS_CODE, these are plain val rather than const, so they are not
         * compile-time constants and cannot be used as annotation arguments.
         */
        val AUDIORECORD_CODE = 10007//录音
        val CAMEAR_CODE = 10008 //相机
        val FILE_CODE = 10006//文件
        /**
         * This is declared var, so it can be reassigned at runtime, and because getFloatWindow
         * reads it on each access, any new value appears in later beans.
         */
        var FLOATWINDOW_CODE = 10009//悬浮窗


        /**
         * 获取通讯录
         */
        val getContacts: PermissionTypeBean
            get() = PermissionTypeBean(CONTACTS_CODE, "android.permission.READ_CONTACTS",
                    LanguageUtil.getContactPermission())

        /**
         * 获取文件权限
         */
        val getFile: PermissionTypeBean
            get() = PermissionTypeBean(
                    FILE_CODE,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    LanguageUtil.getFilePermission())

        /**
         * 获取录音权限
         */
        val getAudioRecord: PermissionTypeBean
            get() = PermissionTypeBean(
                    AUDIORECORD_CODE,
                    "android.permission.RECORD_AUDIO",
                    LanguageUtil.getAudioRecordPermission())


        /**
         * 获取相机权限
         */
        val getCarearRecord: PermissionTypeBean
            get() = PermissionTypeBean(
                    CAMEAR_CODE,
                    "android.permission.CAMERA",
                    LanguageUtil.getCamearRecordPermission())


        /**
         * 获取悬浮窗权限
         */
        val getFloatWindow: PermissionTypeBean
            get() = PermissionTypeBean(
                    FLOATWINDOW_CODE,
                    "android.permission.SYSTEM_ALERT_WINDOW",
                    LanguageUtil.getfloatWindowPermission())
    }


}
