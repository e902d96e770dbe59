/* Stand-in for PickTime's OnSureLisener: told of the date the user confirms. */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
