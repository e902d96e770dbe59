/*
 * Saves the user's basic profile and then refreshes the locally held user info. saveInfo checks
 * the required fields and sends the update. Only after that succeeds does it call upInfo, which
 * runs QueryUserInfoPersonage and reports the save as done when that query succeeds.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.PersonalInfoListener
import com.brarerio.yikao.listener.QueryUserInfoListener
import com.brarerio.yikao.personage.QueryUserInfoPersonage
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class PersonalInfoModel {

    /**
     * 保存用户基本信息
     *
     */
    fun saveInfo(userName:String,userSex:Int,userBirthday:String,userPic:String,userWeiXin:String,userQQ:String,userEmail:String,onSavePersonalInfoListener: PersonalInfoListener.OnSavePersonalInfoListener?){
        val map = TreeMap<String,Any>()
        // Checks run in the order name, sex, birthday. The first one that fails reports code 403
        // with a prompt and returns, so nothing is sent; for example, a filled name with userSex 0
        // stops at the sex check.
        if(StringUtil.isEmpty(userName)){
            onSavePersonalInfoListener?.onSavePersonalInfoFailure(403,"请输入用户名")
            return
        }
        if(userSex != 1&&userSex != 2){
            onSavePersonalInfoListener?.onSavePersonalInfoFailure(403,"请选择性别")
            return
        }
        if(StringUtil.isEmpty(userBirthday)){
            onSavePersonalInfoListener?.onSavePersonalInfoFailure(403,"请选择生日")
            return
        }
        map["userName"] = userName
        map["userSex"] = userSex
        map["userBirthday"] = userBirthday
        // The optional fields (picture, WeiXin, QQ, email) are sent as given, with no emptiness
        // check.
        map["userPic"] = userPic
        map["userWeiXin"] = userWeiXin
        map["userQQ"] = userQQ
        map["userEmail"] = userEmail
        // userID is added only when user info exists; otherwise the request goes out without it.
        if(BaseUtil().getUserInfo() !=null){
            map["userID"] =  BaseUtil().getUserInfo()!!.ID
        }
        RequestHttp().setRequestHttp(map,Api.UPDATEBASEINFO,object :RequestListener{
            override fun onSuccess(datas: String?) {
                upInfo(onSavePersonalInfoListener)
            }

            override fun onFailure(code: Int, msg: String?) {
                onSavePersonalInfoListener?.onSavePersonalInfoFailure(code,msg)
            }

        })
    }


    private fun upInfo(onSavePersonalInfoListener: PersonalInfoListener.OnSavePersonalInfoListener?){
        QueryUserInfoPersonage().queryUserInfo(object :QueryUserInfoListener{
            override fun onUserInfoSuccess() {
                onSavePersonalInfoListener?.onSavePersonalInfoSuccess()
            }

            // If the refresh fails, the caller gets a save failure even though the update request
            // itself succeeded.
            override fun onUserInfoFailure(code: Int, msg: String?) {
                onSavePersonalInfoListener?.onSavePersonalInfoFailure(code,msg)
            }

        })
    }
}
