/*
 * Hands a list of Subject to a drawer-layout updater through one callback.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.Subject

/**
 * Description:抽屉布局更新监听
 */
interface DrawerUpDataLisrener {
    fun onUpdata(mList : List<Subject>)
}
