/*
 * Global settings: a file storage path under external storage, and an editable ID string.
 */
package com.brarerio.yikao.common

import android.os.Environment

/*全局配置信息*/
class AppConfig {

    companion object {
        /* 文件保存位置 */
        val APP_CACHE_PATH = Environment.getExternalStorageDirectory().toString() + "/HuaChen/data"

        var EX_APP_ID = ""
    }
}
