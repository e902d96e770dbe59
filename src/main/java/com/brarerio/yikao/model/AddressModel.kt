/*
 * Sends the user-address requests (list, add or update, and delete) through RequestHttp and turns
 * each result into a call on the matching AddressListener callback. Each method packs its
 * parameters into a fresh map and sends it to its Api endpoint. onFailure's code and message are
 * forwarded unchanged. Only the list request parses the response; update and delete ignore the
 * body.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.Address
import com.brarerio.yikao.listener.AddressListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.TreeMap

class AddressModel {

    /**
     * ===============================
     *           用户地址
     * ===============================
     */
    fun obtainAddress(userId: Int, listener: AddressListener.UserAddressListener) {
        // A TreeMap keeps the parameters sorted by key name, as in the other methods here.
        val map: MutableMap<String, Any> = TreeMap()
        map["userID"] = userId
        RequestHttp().setRequestHttp(map, Api.API_USER_ADDRESS, object : RequestListener {
            override fun onSuccess(datas: String?) {
                Logger.d("我的地址： $datas")
                val gson = Gson()
                // The TypeToken keeps the ArrayList<Address> element type that erasure would
                // otherwise lose, so Gson builds Address objects. A body that is not a JSON array
                // makes fromJson throw here.
                val list: ArrayList<Address> = gson.fromJson(datas, object : TypeToken<ArrayList<Address>>() {}.type)
                listener.obtainAddressSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainAddressFailure(code, msg)
            }
        })
    }

    /**
     * 添加/修改地址
     */
    fun updateAddress(raID: Int, userID: Int, province: Int, city: Int, country: Int, street: String, isDefault: Int, receiveMan: String, receiveMobile: String, listener: AddressListener.UpdateAddressListener) {

        // Every field is always sent, including raID and isDefault, which travel as plain Ints.
        val map: MutableMap<String, Any> = TreeMap()
        map["raID"] = raID
        map["userID"] = userID
        map["province"] = province
        map["city"] = city
        map["country"] = country
        map["street"] = street
        map["isDefault"] = isDefault
        map["receiveMan"] = receiveMan
        map["receiveMobile"] = receiveMobile

        RequestHttp().setRequestHttp(map, Api.API_USER_UPDATE_ADDRESS, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The response body is discarded; success only signals completion.
                listener.updateAddressSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.updateAddressFailure(code, msg)
            }
        })

    }

    /**
     * 删除地址
     */
    fun deleteAddress(raID: Int, listener: AddressListener.DeleteAddressListener) {
        val map: MutableMap<String, Any> = TreeMap()
        map["raID"] = raID

        // Only raID identifies the address to delete; no user id is sent.
        RequestHttp().setRequestHttp(map, Api.API_DELETE_ADDRESS, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.deleteAddressSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.deleteAddressFailure(code, msg)
            }
        })
    }

}
