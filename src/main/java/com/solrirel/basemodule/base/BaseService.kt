/*
 * Adds each started service to the StorageServiceFinsh singleton and removes it again in
 * onDestroy. Subclasses get this tracking without writing extra code.
 */
package com.solrirel.basemodule.base

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.solrirel.basemodule.util.StorageServiceFinsh

abstract class BaseService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        StorageServiceFinsh.getInstance().addService(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder {
        TODO()
    }

    override fun onDestroy() {
        StorageServiceFinsh.getInstance().exitService(this)
        super.onDestroy()
    }
}
