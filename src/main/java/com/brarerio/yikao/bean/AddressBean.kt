package com.brarerio.yikao.bean

import java.util.ArrayList

//地址bean
data class AddressBean(var data: ArrayList<Address>)
