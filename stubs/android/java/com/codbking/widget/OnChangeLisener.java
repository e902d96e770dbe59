/* Stand-in for PickTime's OnChangeLisener: told of each date the dialog's pickers show. */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
