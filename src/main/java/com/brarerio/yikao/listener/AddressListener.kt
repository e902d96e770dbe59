/*
 * Defines callbacks for address requests: adding or editing an address, deleting one, and fetching
 * the user's address list. Each nested interface pairs a success method with a failure method that
 * takes an integer code and a nullable message.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.Address

interface AddressListener {

    /**
     * 添加、修改地址
     */
    interface UpdateAddressListener {
        /** 成功 **/
        fun updateAddressSuccess()

        /** 错误 **/
        fun updateAddressFailure(code: Int, errorMsg: String?)
    }

    /**
     * 删除地址
     */
    interface DeleteAddressListener {
        /** 成功 **/
        fun deleteAddressSuccess()

        /** 错误 **/
        fun deleteAddressFailure(code: Int, errorMsg: String?)
    }

    /**
     * 获取用户地址列表
     */
    interface UserAddressListener {
        /** 成功 **/
        fun obtainAddressSuccess(list: ArrayList<Address>)

        /** 错误 **/
        fun obtainAddressFailure(code: Int, errorMsg: String?)
    }
}
