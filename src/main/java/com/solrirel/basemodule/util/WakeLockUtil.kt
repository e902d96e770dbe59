package com.solrirel.basemodule.util

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

class WakeLockUtil {

    // Kept so that the caller can put the keyguard back with reenableKeyguard().
    var keyguardLock: KeyguardManager.KeyguardLock? = null

    //唤醒手机
    fun wakeUpAndUnlock(context: Context): PowerManager.WakeLock {
        //解锁
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardLock = km.newKeyguardLock("keyGuardManage").apply { disableKeyguard() }

        //获取PowerManager.WakeLock对象
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock is returned unacquired. The caller must acquire it, which wakes the screen, and
        // must release it.
        val pw = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK, "bright")
        return pw
    }
}
