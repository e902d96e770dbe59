/*
 * Shows a bottom-anchored dialog as wide as the screen, with three linked wheels for picking a
 * province, a city in that province and a district in that city, and hands the chosen three to a
 * caller-supplied lambda on confirm. initData parses a bundled JSON array into Province objects
 * and seeds the lists with the first province, its first city and that city's districts.
 * initWheelView then binds each wheel to one of the string lists. Picking on a higher wheel clears
 * and refills the lists below it from the picked entry and resets those wheels to index 0. The
 * select* fields hold the current choice that confirm reads.
 */
package com.brarerio.yikao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.City
import com.brarerio.yikao.bean.District
import com.brarerio.yikao.bean.Province
import com.brarerio.yikao.util.FileUtils
import com.google.gson.Gson
import com.solrirel.basemodule.util.ClickUtil
import com.sanjie.picker.adapter.ArrayWheelAdapter
import com.sanjie.picker.common.LineConfig
import com.sanjie.picker.listener.OnItemPickListener

import kotlinx.android.synthetic.main.dialog_city_option.*

import org.json.JSONArray

class CityOptionDialog(context: Context?) :
        Dialog(context, R.style.BottomDialogStyle) {

    /**
     * Set only through addOnOptionSelectListener, and the confirm handler dereferences it with !!,
     * so it must be set before the user can confirm with a district chosen.
     */
    private var optionSelectListener: OnOptionSelectListener? = null

    private var selectProvince: Province? = null
    private var selectCity: City? = null
    private var selectDistrict: District? = null

    /**
     * Each String list holds the areaName of the object at the same index in its object list:
     * wheels display the strings while pick handlers index the object lists, so each pair is
     * always cleared and filled together.
     */
    private val provinceStrList = ArrayList<String>()
    private val cityStrList = ArrayList<String>()
    private val districtStrList = ArrayList<String>()
    private val provinceList = ArrayList<Province>()
    private val cityList = ArrayList<City>()
    private val districtList = ArrayList<District>()

    init {
        // Takes the display width in pixels; initView uses it as the content view's minimum width
        // so the dialog spans the screen.
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width = point.x

        initView(width)
    }

    private fun initView(width: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_city_option, null)
        view.minimumWidth = width
        setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(false)

        // initData must run first because initWheelView builds each adapter over the lists it
        // fills.
        initData()
        initWheelView()

        // Confirm passes the three current selections to the listener, then closes the dialog.
        // Without a chosen district it does nothing.
        ClickUtil.fastClick(cityOptionConfirmBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                //将选中的数据回传
                val district = selectDistrict ?: return
                optionSelectListener!!.select(selectProvince!!, selectCity!!, district)
                dismiss()
            }
        })
        ClickUtil.fastClick(cityOptionCancelBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    private fun initWheelView() {
        cityOptionProvinceWheel.apply {
            setCanLoop(false)
            setTextSize(16F)
            setSelectedTextColor(ContextCompat.getColor(context, R.color.navigationBarColor))
            setUnSelectedTextColor(ContextCompat.getColor(context, R.color.gray_40))
            adapter = ArrayWheelAdapter(provinceStrList)
            currentItem = 0
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    // The wheel index maps straight into provinceList because provinceStrList was
                    // built in the same order.
                    val province = provinceList[index]
                    selectProvince = province
                    //初始化省份对应的城市列表
                    cityList.clear()
                    cityStrList.clear()
                    province.cityList.forEach {
                        cityList.add(it)
                        cityStrList.add(it.areaName)
                    }
                    cityOptionCityWheel.adapter = ArrayWheelAdapter(cityStrList)
                    cityOptionCityWheel.currentItem = 0

                    //初始化城市对应的地区（区、县）列表
                    val city = cityList[0]
                    selectCity = city
                    districtList.clear()
                    districtStrList.clear()
                    // Reset to null first so that a city with no districts leaves no district
                    // chosen, which turns confirm into a no-op.
                    selectDistrict = null
                    if (city.countryList.isNotEmpty()) {
                        //初始化数据
                        selectDistrict = city.countryList[0]
                        city.countryList.forEach {
                            districtList.add(it)
                            districtStrList.add(it.areaName)
                        }
                    }
                    cityOptionDistrictWheel.adapter = ArrayWheelAdapter(districtStrList)
                    cityOptionDistrictWheel.currentItem = 0
                }
            })
        }

        cityOptionCityWheel.apply {
            setCanLoop(false)
            setTextSize(16F)
            setSelectedTextColor(ContextCompat.getColor(context, R.color.navigationBarColor))
            setUnSelectedTextColor(ContextCompat.getColor(context, R.color.gray_40))
            adapter = ArrayWheelAdapter(cityStrList)
            currentItem = 0
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    // Only the district list is rebuilt here, and the province selection is
                    // unchanged; iterating an empty countryList just leaves the district wheel
                    // blank.
                    val city = cityList[index]
                    selectCity = city
                    districtList.clear()
                    selectDistrict = null
                    districtStrList.clear()
                    if (city.countryList.isNotEmpty()) {
                        selectDistrict = city.countryList[0]
                    }
                    city.countryList.forEach {
                        districtList.add(it)
                        districtStrList.add(it.areaName)
                    }
                    cityOptionDistrictWheel.adapter = ArrayWheelAdapter(districtStrList)
                    cityOptionDistrictWheel.currentItem = 0
                }
            })
        }

        cityOptionDistrictWheel.apply {
            setCanLoop(false)
            setTextSize(16F)
            setSelectedTextColor(ContextCompat.getColor(context, R.color.navigationBarColor))
            setUnSelectedTextColor(ContextCompat.getColor(context, R.color.gray_40))
            adapter = ArrayWheelAdapter(districtStrList)
            currentItem = 0
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    // Only the district changes on this wheel; province and city stay as set by
                    // the wheels above.
                    selectDistrict = districtList[index]
                }
            })
        }
    }

    /**
     * Each array element is turned back into a JSON string and parsed by Gson into a Province.
     * Every province name is added to the province wheel, but only the first province's cities and
     * its first city's districts are loaded. With 34 provinces, for example, provinceStrList gets
     * 34 names while cityList holds only province 0's cities.
     */
    private fun initData() {
        val optionsJsonStr = FileUtils.readFromFile("cityData.txt")
        val optionsJsonArr = JSONArray(optionsJsonStr.toString())
        val provinces = (0 until optionsJsonArr.length())
                .map { Gson().fromJson(optionsJsonArr.get(it).toString(), Province::class.java) }
        provinces.forEach { province ->
            //初始化省份数据
            provinceList.add(province)
            provinceStrList.add(province.areaName)
            // An index of 0 marks the first province, the one the province wheel shows at
            // currentItem 0.
            if (provinceList.indexOf(province) == 0) {
                selectProvince = province
                //初始化省份对应的城市列表
                province.cityList.forEach {  city ->
                    cityList.add(city)
                    cityStrList.add(city.areaName)
                    if (province.cityList.indexOf(city) == 0) {
                        selectCity = city
                        //初始化城市对应的地区列表
                        city.countryList.forEach { area ->
                            districtList.add(area)
                            districtStrList.add(area.areaName)
                        }
                        // Defaults the district to the first entry, matching the district wheel's
                        // start at index 0.
                        selectDistrict = districtList[0]
                    }
                }
            }
        }
    }

    /**
     * Wraps the lambda in an OnOptionSelectListener; calling again replaces the earlier one, since
     * only one is held.
     */
    fun addOnOptionSelectListener(s: (province: Province, city: City, districtL: District) -> Unit) {
        this.optionSelectListener = object : OnOptionSelectListener {
            override fun select(province: Province, city: City, district: District) {
                s.invoke(province, city, district)
            }
        }
    }

    /**
     * ---------------------------- 选项选择的回调接口----------------------------
     */
    interface OnOptionSelectListener {
        fun select(province: Province, city: City, district: District)
    }
}
