/*
 * Holds an area's numeric ID, its name and the District list nested under it.
 */
package com.brarerio.yikao.bean

import java.util.ArrayList

class City(
        var areaID: Int,
        var areaName: String,
        var countryList: ArrayList<District>
)
