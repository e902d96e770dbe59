/*
 * Event object with no fields; its type alone is the signal.
 */
package com.brarerio.yikao.event

class SendEvent
