/*
 * Subclasses the JPush message receiver without overriding anything, inheriting its default
 * handling.
 */
package com.brarerio.yikao.receiver

import cn.jpush.android.service.JPushMessageReceiver

class JPushReceiver : JPushMessageReceiver()
