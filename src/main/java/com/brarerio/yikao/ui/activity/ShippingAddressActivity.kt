/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them add, edit, delete or
 * set a default address. In choose mode, it returns a tapped address to the caller. Each load
 * calls AddressPersonage.obtainAddress with the user's ID. The result comes back through the
 * listener callbacks implemented here, which fill the shared addressList and redraw the adapter.
 * onResume starts that load every time the screen is shown, so changes made in
 * UpdateAddressActivity appear on return. Delete and default changes go through the same
 * AddressPersonage and report back through their own success and failure callbacks.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Address
import com.brarerio.yikao.listener.AddressListener
import com.brarerio.yikao.personage.AddressPersonage
import com.brarerio.yikao.ui.adapter.AddressAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.sanjie.zy.adpter.decoration.DividerDecoration
import com.sanjie.zy.utils.ZYDisplayUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_shipping_address.*

class ShippingAddressActivity : BaseActivity(),AddressListener.UserAddressListener,AddressListener.DeleteAddressListener
,AddressListener.UpdateAddressListener,OnRefreshListener,OnLoadMoreListener{


    // EXTRA_CHOOSE_ADDRESS is checked only for presence, not value. The edit bundle and the result
    // intent use the literal "address", which equals EXTRA_ADDRESS.
    companion object {
        const val EXTRA_ADDRESS = "address"
        const val EXTRA_CHOOSE_ADDRESS = "chooseAddress"

    }

    // The adapter holds this same list, so every change here needs notifyDataSetChanged before the
    // screen matches it.
    private val addressList = ArrayList<Address>()

    private var mAdapter: AddressAdapter? = null

    private val addressPersonage = AddressPersonage()

    // Set when the caller passed EXTRA_CHOOSE_ADDRESS with any value; only then does tapping an
    // item finish with a result.
    private var isChooseAddress = false

    // While true, the next successful load replaces addressList instead of appending, and both
    // load callbacks end the refresh animation.
    private var isRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.activity_shipping_address
    }

    override fun initView() {
        setTitleToober(addressTitleView)
        addressTitleView.setLeftView(R.mipmap.ic_back)
        addressTitleView.setRightView(R.mipmap.ic_add)
        addressTitleView.setTitleText(resources.getString(R.string.title_address))

        if (intent != null) {
            if (intent.hasExtra(EXTRA_CHOOSE_ADDRESS)) {
                isChooseAddress = true
            }
        }

        addressRefreshLayout.run {
            setDragRate(0.8f)
            setReboundDuration(300)
            setOnRefreshListener(this@ShippingAddressActivity)
            setOnLoadMoreListener(this@ShippingAddressActivity)
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }

        // The adapter must exist before the listeners below attach, because they dereference
        // mAdapter with !!.
        mAdapter = AddressAdapter(this, addressRecyclerView, addressList)
        addressRecyclerView.run {
            layoutManager = LinearLayoutManager(this@ShippingAddressActivity)
            addItemDecoration(DividerDecoration(ContextCompat.getColor(this@ShippingAddressActivity,R.color.gray_20),ZYDisplayUtils.dp2px(10f)))
            adapter = mAdapter
        }

        mAdapter!!.addOperateListener(object : AddressAdapter.OperateListener {
            override fun edit(position: Int, address: Address) {
                val bundle = Bundle()
                bundle.putSerializable("address", address)
                forwardActivity(UpdateAddressActivity::class.java, bundle)
            }

            override fun delete(position: Int, address: Address) {
                // The position is recorded before the request so deleteAddressSuccess knows which
                // row to remove; a second delete before the first answers overwrites it.
                deletePosition = position
                deleteAddress(address)
                showRevolveDialog("删除中")
            }

            override fun setDefault(position: Int, address: Address, isDefault: Boolean) {
                // This only sends the change; the list is reloaded in updateAddressSuccess.
                updateAddress(address, isDefault)
            }
        })

        // In choose mode, hand the tapped address back to the caller
        mAdapter!!.setOnItemClickListener { view, i ->
            val address = addressList[i]
            if (isChooseAddress) {
                val intent = Intent().apply {
                    putExtra("address", address)
                }
                // Address is passed as a serializable extra, the same way the edit bundle carries
                // it.
                this.setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Either obtainAddress callback closes this dialog.
        showRevolveDialog("正在加载中")
        isRefresh = true
        addressPersonage.obtainAddress(userInfo!!.ID, this)
    }

    override fun viewClick() {
        ClickUtil.fastClick(addressTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }
        })

        ClickUtil.fastClick(addressTitleView.rightBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ShippingAddressActivity,UpdateAddressActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun obtainAddressSuccess(list: ArrayList<Address>) {
        if (isRefresh) {
            addressRefreshLayout.finishRefresh()
            // The list is cleared only once new data arrives, so the old rows stay visible while
            // loading.
            addressList.clear()
        }
        dismissRevolveDialog()
        addressList.addAll(list)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun obtainAddressFailure(code: Int, errorMsg: String?) {
        if (isRefresh) {
            addressRefreshLayout.finishRefresh()
        }
        dismissRevolveDialog()
    }

    override fun deleteAddressSuccess() {
        dismissRevolveDialog()
        showToast("删除成功")
        // The row is removed locally rather than reloaded; for example, deleting position 2 of 5
        // leaves 4 rows, and later rows shift up by one.
        addressList.removeAt(deletePosition)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun deleteAddressFailure(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
        // errorMsg!! throws if the failure arrives with a null message.
        showToast(errorMsg!!)
    }

    override fun updateAddressSuccess() {
        showToast("设置默认地址成功");
        // The whole list is reloaded so the previous default's flag updates too. isRefresh is not
        // set here, so clearing depends on the value left by the last onResume or onRefresh.
        addressPersonage.obtainAddress(userInfo!!.ID, this)
    }

    override fun updateAddressFailure(code: Int, errorMsg: String?) {
        showToast(errorMsg!!)
    }

    // Index in addressList of the address whose deletion is pending.
    private var deletePosition = 0

    fun deleteAddress(address: Address) {
        addressPersonage.deleteAddress(address.raID, this)
    }

    fun updateAddress(address: Address, isDefault: Boolean) {
        // Resends every current field of the address; only the default flag changes, 1 for default
        // and 0 otherwise.
        addressPersonage.updateAddress(address.raID,
                userInfo!!.ID,
                address.province,
                address.city,
                address.country,
                address.street,
                if (isDefault) 1 else 0,
                address.receiveMan,
                address.receiveMobile,
                this)
    }

    // The refresh animation ends in obtainAddressSuccess or obtainAddressFailure, both of which
    // call finishRefresh.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true;
        addressPersonage.obtainAddress(userInfo!!.ID,this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }
}
