package com.brarerio.yikao.bean

import java.io.Serializable

/**
 * 扫描二维码的数据类
 */
class ZxingBean(var type: Int, var data: String?) : Serializable
