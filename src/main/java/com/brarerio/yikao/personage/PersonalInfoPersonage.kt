/*
 * Hands a user's profile fields to a PersonalInfoModel for saving and returns nothing. The outcome
 * reaches the caller only through the optional listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.PersonalInfoListener.OnSavePersonalInfoListener
import com.brarerio.yikao.model.PersonalInfoModel

class PersonalInfoPersonage {

    /**
     * This field is public, so callers can reach the model directly without going through
     * saveInfo.
     */
    val personalInfoModel: PersonalInfoModel = PersonalInfoModel()

    fun saveInfo(
        userName: String,
        userSex: Int,
        userBirthday: String,
        userPic: String,
        userWeiXin: String,
        userQQ: String,
        userEmail: String,
        onSavePersonalInfoListener: OnSavePersonalInfoListener?
    ) {
        // The seven fields go to the model in the order they arrive, with sex as an int.
        personalInfoModel
            .saveInfo(
                userName,
                userSex,
                userBirthday,
                userPic,
                userWeiXin,
                userQQ,
                userEmail,
                onSavePersonalInfoListener
            )
    }


}
