package com.brarerio.yikao.listener

/**
 * Description:底部item查询订单监听
 */
interface OrderBottomLisrener{
}
