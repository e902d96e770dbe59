/*
 * Form activity for creating or editing a contact address. initView may read an Address from the
 * intent and pre-fill the views and area ids. The area dialog replaces the province, city and
 * district ids. On confirm, verify copies the trimmed texts into fields and checks them. If the
 * checks pass, AddressPersonage.updateAddress receives every field with this activity as listener.
 * Success finishes the activity and failure shows a toast.
 */
package com.brarerio.yikao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.view.View
import android.widget.CompoundButton

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Address
import com.brarerio.yikao.bean.City
import com.brarerio.yikao.bean.District
import com.brarerio.yikao.bean.Province
import com.brarerio.yikao.listener.AddressListener
import com.brarerio.yikao.personage.AddressPersonage
import com.brarerio.yikao.ui.dialog.CityOptionDialog
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.activity_update_address.*

class UpdateAddressActivity : BaseActivity(), AddressListener.UpdateAddressListener {

    // Last selection from the area dialog; after selection only their areaID values are read.
    private var mProvince: Province? = null
    private var mCity: City? = null
    private var mDistrict: District? = null
    private var extraAddress: Address? = null

    // Form state sent on confirm; the text fields are filled only by verify, and an area id of 0
    // counts as not chosen.
    private var addressContactName = ""
    private var addressContactPhone = ""
    private var addressProvinceId = 0
    private var addressCityId = 0
    private var addressDistrictId = 0
    private var addressDetail = ""
    // 1 when the default checkbox is checked, otherwise 0.
    private var addressIsDefault = 0
    private var addressPersonage: AddressPersonage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_update_address
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun initView() {

        setTitleToober(updateAddressTitleView)
        updateAddressTitleView.setLeftView(R.mipmap.ic_back)
        updateAddressTitleView.setTitleText(resources.getString(R.string.title_update_address))
        if (intent != null && intent.hasExtra(EXTRA_ADDRESS)) {
            // With the extra present the screen edits that address; without it extraAddress stays
            // null and confirm sends id 0.
            extraAddress = intent.getSerializableExtra(EXTRA_ADDRESS) as Address
        }
        // Runs after the extra is read, since it pre-fills from extraAddress.
        initAddress()
        // Confirm dereferences this with !!, so clicks assume initView has already run.
        addressPersonage = AddressPersonage()

    }

    override fun viewClick() {

        updateAddressIsDefault.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                // Keeps the flag in step with the checkbox whenever the user toggles it.
                addressIsDefault = if (isChecked) 1 else 0
            }


        })
        ClickUtil.fastClick(updateAddressTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }


        })
        ClickUtil.fastClick(updateAddressArea, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                showCityOptionDialog()
            }


        })
        ClickUtil.fastClick(updateAddressConfirmBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // verify must run first because it also loads the name, phone and detail fields
                // the call reads; for example a name typed as " Li " is sent as "Li".
                if (verify())
                    addressPersonage!!.updateAddress((if (extraAddress == null) 0 else extraAddress!!.raID),
                            userInfo!!.ID,
                            addressProvinceId,
                            addressCityId,
                            addressDistrictId,
                            addressDetail,
                            addressIsDefault,
                            addressContactName,
                            addressContactPhone,
                            this@UpdateAddressActivity)
            }

        })

    }

    override fun updateAddressSuccess() {
        finish()
    }

    override fun updateAddressFailure(code: Int, errorMsg: String?) {
        // Falls back to a fixed message when the error text is null or empty.
        showToast(if (errorMsg.isNullOrEmpty()) "保存失败" else errorMsg)
    }

    private fun initAddress() {
        if (this.extraAddress != null) {
            updateAddressContactName.setText(extraAddress!!.receiveMan)
            updateAddressContactPhone.setText(extraAddress!!.receiveMobile)
            updateAddressArea.setText(extraAddress!!.ownArea)
            updateAddressDetail.setText(extraAddress!!.street)
            updateAddressIsDefault.isChecked = extraAddress!!.isDefault == 1
            // Set directly rather than relying on the checkbox listener, so the flag matches the
            // pre-filled box.
            addressIsDefault = extraAddress!!.isDefault
            addressProvinceId = extraAddress!!.province
            addressCityId = extraAddress!!.city
            // The address's country field supplies the district id.
            addressDistrictId = extraAddress!!.country
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCityOptionDialog() {
        val cityOptionDialog = CityOptionDialog(this)
        // Concatenates the three area names without separators and overwrites all three ids, so an
        // edited address keeps its original ids unless a new area is picked.
        cityOptionDialog.addOnOptionSelectListener { province: Province, city: City, district: District ->
            updateAddressArea.text = (province.areaName + city.areaName + district.areaName)
            mProvince = province
            mCity = city
            mDistrict = district
            addressProvinceId = mProvince!!.areaID
            addressCityId = mCity!!.areaID
            addressDistrictId = mDistrict!!.areaID
        }
        cityOptionDialog.show()
    }

    private fun verify(): Boolean {
        addressContactName = this.updateAddressContactName.text.toString().trim()
        addressContactPhone = this.updateAddressContactPhone.text.toString().trim()
        addressDetail = this.updateAddressDetail.text.toString().trim()
        if (addressContactName.isNullOrEmpty()) {
            showToast("请输入您的姓名")
            return false
        }
        if (addressContactPhone.isNullOrEmpty()) {
            showToast("请输入您的电话")
            return false
        }
        // Fails if any of the three ids is still 0; a new address therefore needs a dialog
        // selection.
        if (addressProvinceId == 0 || addressCityId == 0 || addressDistrictId == 0) {
            showToast("请选择地区")
            return false
        }
        if (addressDetail.isNullOrEmpty()) {
            showToast("请输入详细地址")
            return false
        }
        return true
    }


    companion object {
        /**
         * Intent key under which callers pass a Serializable Address to edit.
         */
        const val EXTRA_ADDRESS = "address"
    }
}
