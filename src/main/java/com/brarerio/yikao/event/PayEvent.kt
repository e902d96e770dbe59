/*
 * Event object that carries an integer pay result code.
 */
package com.brarerio.yikao.event

class PayEvent(val payResultCode: Int)
