/*
 * Binds a click handler through RxBinding click events. It closes the soft keyboard when binding
 * and lets only the first click of each 600 ms burst through to the listener.
 */
package com.solrirel.basemodule.util;

import android.view.View;

import com.solrirel.basemodule.base.BaseUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ClickUtil {

    public static synchronized void fastClick(View view,OnFastClickListener listener){
        // Runs once, when the handler is bound, not on each click.
        new BaseUtil().closeKeyBoard(view);

        // ignore repeated clicks within 600 ms
        RxView.clicks(view).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            // With throttleFirst, clicks at 0, 300 and 700 ms deliver 0 and 700, because 300 falls
            // inside the window opened at 0.
            @Override
            public void call(Void aVoid) {
                listener.onClick(view);
            }
        });
    }

    public interface OnFastClickListener{
        void onClick(View view);
    }

    private static Subscription mSubscription;

    public interface FastClickListener {

        void onClick(View view, Subscription subscription);
    }

}
