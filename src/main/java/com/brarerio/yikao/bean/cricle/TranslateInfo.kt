package com.brarerio.yikao.bean.cricle

import java.io.Serializable

/**
 * 转发信息
 * @property fcID Int                   转发ID
 * @property zhuanFaObjectName String   转发组织名
 * @property zhuanFaObjectPic String    转发组织头像
 * @property zhuanFaDate String         转发日期
 * @property zhuanFaRemark String       转发备注
 */
data class TranslateInfo(
        var fcID: Int,
        var zhuanFaObjectName: String,
        var zhuanFaObjectPic: String,
        var zhuanFaDate: String,
        var zhuanFaRemark: String
) : Serializable
