/* Stand-in for MobSDK's com.mob.MobSDK, part of the social-sharing service stand-in
   (cn.sharesdk.*): that service needs no set-up, as it sends nothing anywhere. */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
