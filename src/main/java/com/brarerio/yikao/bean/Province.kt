/*
 * Mutable province ID, name and city list, with identity-based equality.
 */
package com.brarerio.yikao.bean

class Province constructor(var areaID : Int, var areaName : String, var cityList : ArrayList<City>)
