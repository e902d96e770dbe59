/*
 * Forwards address requests to one AddressModel: fetching a user's addresses, updating one and
 * deleting one. Every argument, listener included, is passed through unchanged. No method returns
 * a value, so callers see results only through whatever the model passes to the listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.AddressListener
import com.brarerio.yikao.model.AddressModel

class AddressPersonage {
    /**
     * Each AddressPersonage creates its own model; separate instances do not share it.
     */
    private val addressModel=AddressModel()
    fun obtainAddress(userId:Int,listener :AddressListener.UserAddressListener){
        addressModel.obtainAddress(userId,listener)
    }
    /**
     * All ten arguments are passed on in the same order, and isDefault is not checked here.
     */
    fun updateAddress(raID:Int, userID:Int, province:Int, city:Int, country:Int, street:String,isDefault:Int,receiveMan:String, receiveMobile:String,listener :AddressListener.UpdateAddressListener){
        addressModel.updateAddress(raID, userID, province, city, country, street,isDefault,receiveMan, receiveMobile,listener )
    }
    fun  deleteAddress(raID: Int,listener: AddressListener.DeleteAddressListener){
        addressModel.deleteAddress(raID,listener)
    }
}
