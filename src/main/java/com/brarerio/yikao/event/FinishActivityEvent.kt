/*
 * Event object that carries the name of an activity.
 */
package com.brarerio.yikao.event

class FinishActivityEvent(var activityName: String)
