/* Stand-in for LitePal's org.litepal.LitePal: initialize(Context) hands the application context to
 * the stand-in's database (org.litepal.crud), which reads assets/litepal.xml when first used. */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalDatabase;

public class LitePal {

    public static void initialize(Context context) {
        LitePalDatabase.init(context);
    }
}
