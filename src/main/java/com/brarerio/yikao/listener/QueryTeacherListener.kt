/*
 * Callbacks for a teacher-info lookup. Both have empty default bodies, so implementers may
 * override either one.
 */
package com.brarerio.yikao.listener

import com.solrirel.basemodule.bean.UserInfoBean

interface QueryTeacherListener {

    fun onQueryTeacherInfoSuccess(tecacherInfoBean: UserInfoBean.TeacherInfo?){

    }

    fun onQueryTeacherInfoFailure(code: Int, msg: String?){

    }

}
