/*
 * Forwards a home data request for a vsId to its HomeModel's getHome method.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.HomeLisrener
import com.brarerio.yikao.model.HomeModel

class HomePersonage {
     private val homeModel=HomeModel()

     fun getHomeData(vsId:String,homeView: HomeLisrener){
        homeModel.getHome(vsId,homeView)
    }
}
