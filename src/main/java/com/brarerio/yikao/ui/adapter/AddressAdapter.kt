/*
 * Shows each Address as an item_shipping_address row through ZYRecyclerViewAdapter, with the
 * recipient, the phone, and the area joined with the street. Taps on edit, delete and the default
 * checkbox become calls on a single OperateListener, which receives the row position and the
 * Address. The adapter never changes the list itself, so the listener has to update the data.
 * Until addOperateListener is called, every tap does nothing because each call goes through a safe
 * call.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Address
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

/**
 * 说明：地址适配器
 */
class AddressAdapter(private val context: Context, recyclerView: RecyclerView, addressList: ArrayList<Address>): ZYRecyclerViewAdapter<Address>(recyclerView,addressList,R.layout.item_shipping_address) {
    /**
     * Every click handler reads this field when the tap happens, not when the row is bound, so a
     * listener set after binding still receives taps.
     */
    private var operateListener:OperateListener? = null
    //状态监听
    interface OperateListener{
        //删除
        fun delete(position: Int, address: Address)
        //编辑
        fun edit(position: Int, address: Address)
        //设置默认地址
        fun setDefault(position: Int, address: Address, isDefault: Boolean)
    }

    /**
     * Both holder and address are asserted non-null, so a null for either throws a
     * NullPointerException before anything is bound.
     */
    override fun bindData(holder: ZYViewHolder?, address: Address?, position: Int) {
        // For the recipient and phone, the empty check returns the same text either way. For the
        // detail line, an empty street blanks the whole line even when ownArea is set: ownArea "X"
        // with street "" shows nothing.
        holder!!.setText(R.id.itemAddressRecipient,if (address!!.receiveMan.isEmpty()) "" else address.receiveMan)//收货人
                .setText(R.id.itemAddressPhone,if (address.receiveMobile.isEmpty()) "" else address.receiveMobile)//电话
                .setText(R.id.itemAddressDetail,if (address.street.isEmpty()) "" else address.ownArea+address.street)//所在地区
        //编辑
        holder.setOnClickListener(R.id.itemAddressEditBtn,View.OnClickListener {
            operateListener?.edit(position,address)
        })
        //删除
        holder.setOnClickListener(R.id.itemAddressDeleteBtn,View.OnClickListener {
            operateListener?.delete(position,address)
        })
        //默认地址选择框
        val checkBox = holder.getView(R.id.itemAddressDefaultCheck) as AppCompatCheckBox
        // isDefault is an Int flag. Only 1 means default, with the box checked and the highlight
        // color; any other value is unchecked and gray.
        checkBox.isChecked = address.isDefault == 1
        checkBox.setTextColor(ContextCompat.getColor(context,
                if (address.isDefault == 1) R.color.navigationBarColor else R.color.gray))
        // The checkbox toggles itself before this listener runs, so isChecked is already the new
        // state. If the listener rejects the change, the box stays toggled until the row is bound
        // again.
        checkBox.setOnClickListener { operateListener?.setDefault(position, address, checkBox.isChecked) }
    }

    //外部添加状态监听
    fun addOperateListener(operateListener: OperateListener?) {
        this.operateListener = operateListener
    }
}
