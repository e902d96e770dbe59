/*
 * Returns user-facing strings in Chinese or English by matching BaseApplication.language against
 * "zh-CN" and "en-US". Each function reads the language at call time and caches nothing, so a
 * language change takes effect on the next call. For any other language the message and label
 * functions return the literal "error", while the five permission-name functions fall back to
 * their Chinese text.
 */
package com.brarerio.yikao.listener

import com.solrirel.basemodule.base.BaseApplication

/**
 * Serves only as a holder for companion functions and declares no abstract members, so callers
 * reach the strings as LanguageUtil.getX().
 */
interface LanguageUtil {

    companion object {
        /**
         * 获取 手机号提示
         */
        fun getPhomeError():String{
            // Example: for "en-US" this returns the English sentence, and for "fr-FR" it returns
            // "error".
            return when (BaseApplication.language) {
                "zh-CN" -> "请输入正确的手机号码"
                "en-US" -> "Please enter the correct mobile phone number"
                else -> "error"
            }
        }
        /**
         * 获取 验证码提示
         */
        fun getCodeError():String{
            // The six-digit length appears only in the text; this function checks no code.
            return when (BaseApplication.language) {
                "zh-CN" -> "请输入6位验证码"
                "en-US" -> "Please enter a 6-bit verification code."
                else -> "error"
            }
        }
        /**
         * 获取 密码提示
         */
        fun getPwsError():String{
            // The 6 to 20 range is stated only in the returned text; nothing here enforces it.
            return when (BaseApplication.language) {
                "zh-CN" -> "请输入6-20位密码"
                "en-US" -> "Please enter a 6-20 password."
                else -> "error"
            }
        }

         //奖励中心
        fun getAwardData():String{
            // This is a label text, and unlike the permission names below, an unmatched language
            // gets "error" here rather than Chinese.
            return when (BaseApplication.language) {
                "zh-CN" ->  "奖励中心"
                "en-US" -> "Reward Centers"
                else -> "error"
            }
        }

        //汇聊钱包
        fun getWalletData():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "汇聊钱包"
                "en-US" -> "HuiLiao Wallet"
                else -> "error"
            }
        }
        //我的收藏
        fun getCollectData():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "我的收藏"
                "en-US" -> "My Colect"
                else -> "error"
            }
        }
        //待办任务
        fun getTaskData():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "待办任务"
                "en-US" -> "Gtasks"
                else -> "error"
            }
        }
        //夜间模式
        fun getNightData():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "夜间模式"
                "en-US" -> "Night Mode"
                else -> "error"
            }
        }
        //点击重试
        fun getTautology():String{
            // This is a retry prompt; in both languages the trailing tilde is part of the returned
            // text.
            return when (BaseApplication.language) {
                "zh-CN" ->  "点击重试~"
                "en-US" -> "tautology ~"
                else -> "error"
            }
        }
        //知道了
        fun getRoger():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "知道了~"
                "en-US" -> "roger ~"
                else -> "error"
            }
        }

        //不能添加自己
        fun getRepetition():String{
            // Returns the message shown when a user tries to add themselves.
            return when (BaseApplication.language) {
                "zh-CN" ->  "自己不能添加自己~"
                "en-US" -> "repetition ~"
                else -> "error"
            }
        }
        //"暂无最近聊天记录~"
        fun getNotChatList():String{
            // Returns the empty-state text for the recent chat list.
            return when (BaseApplication.language) {
                "zh-CN" ->  "暂无最近聊天记录~"
                "en-US" -> "No recent chat history ~"
                else -> "error"
            }
        }
        //"动画表情"
        fun getEmoj():String{
            return when (BaseApplication.language) {
            "zh-CN" ->  "动画表情"
            "en-US" -> "Animated expression"
            else -> "error"
        }
        }
        //文件权限
        fun getFilePermission():String{
            // From this function on, the else branch returns the Chinese name, so the labels
            // PermissionType builds never read "error" for an unrecognised language.
            return when (BaseApplication.language) {
                "zh-CN" ->  "文件权限"
                "en-US" -> "File Permissions"
                else -> "文件权限"
            }
        }
        //通讯录权限
        fun getContactPermission():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "通讯录权限"
                "en-US" -> "Contacts Permissions"
                else -> "通讯录权限"
            }
        }
        //录音权限
        fun getAudioRecordPermission():String{
            return when (BaseApplication.language) {
                "zh-CN" ->  "录音权限"
                "en-US" -> "Recording rights"
                else -> "录音权限"
            }
        }
        //相机权限
        fun getCamearRecordPermission():String{
            // Supplies the label for PermissionType.getCarearRecord; string matching in when is
            // case-sensitive, so "zh-cn" also falls through to the Chinese default.
            return when (BaseApplication.language) {
                "zh-CN" ->  "相机权限"
                "en-US" -> "Camera permissions"
                else -> "相机权限"
            }
        }

        //悬浮窗权限
        fun getfloatWindowPermission():String{
            // Supplies the label that PermissionType.getFloatWindow pairs with
            // SYSTEM_ALERT_WINDOW.
            return when (BaseApplication.language) {
                "zh-CN" ->  "悬浮窗权限"
                "en-US" -> "alert window permissions"
                else -> "悬浮窗权限"
            }
        }
    }
}
