/*
 * Static shortcuts that ask NetWorkHelper whether a network is available and which type it is.
 */
package com.solrirel.basemodule.util;

import android.content.Context;

public class CheckUtils {

    public static final boolean checkNetState(Context context)
    {
        return NetWorkHelper.isNetworkAvailable(context);
    }

    public static final NetWorkType checkNetWorkType(Context context)
    {
        // The type name from NetWorkHelper is mapped to a NetWorkType constant through valueOf.
        return NetWorkType.valueOf(NetWorkHelper.getNetWorkType(context));
    }
}
