/* Stand-in for DialogUtil's ActivityStackManager: the app's lifecycle callbacks add each activity
 * when created and remove it when destroyed, but nothing reads the stack, so none is kept. */
package com.hss01248.dialog;

import android.app.Activity;

public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
    }

    public void removeActivity(Activity activity) {
    }
}
