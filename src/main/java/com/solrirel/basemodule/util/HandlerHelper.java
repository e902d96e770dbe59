/*
 * Passes Handler messages to a pluggable OnHandlerMessageContext listener, together with a Context
 * held only through a WeakReference so that queued messages do not keep it from being
 * garbage-collected. A message reaches the listener only while the context is still alive and a
 * listener has been set, either in the constructor or later through setHandleMessage.
 */
package com.solrirel.basemodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerHelper extends Handler {
    /**
     * Held weakly so that a message still queued after its owner is gone does not keep the context
     * reachable.
     */
    WeakReference<Context> mContextRerference;
    private OnHandlerMessageContext mOnHandlerMessageContext;

    public HandlerHelper(Context context) {
        mContextRerference = new WeakReference<Context>(context);
    }

    public HandlerHelper(Context context, OnHandlerMessageContext handlerMessageContext) {
        mContextRerference = new WeakReference<Context>(context);
        mOnHandlerMessageContext = handlerMessageContext;
    }

    /**
     * Replaces the listener; passing null stops delivery but leaves queued messages in place.
     */
    public void setHandleMessage(OnHandlerMessageContext mOnHandlerMessageContext) {
        this.mOnHandlerMessageContext = mOnHandlerMessageContext;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Context context = null;
        if (mContextRerference != null) {
            context = mContextRerference.get();
        }
        if (msg == null){
            return;
        }
        // Once the context has been collected, get() returns null and the message is dropped
        // silently.
        if (context != null && mOnHandlerMessageContext != null) {
            mOnHandlerMessageContext.onMessage(msg, context);
        }
    }


    public interface OnHandlerMessageContext {
        void onMessage(Message msg, Context context);
    }
}
