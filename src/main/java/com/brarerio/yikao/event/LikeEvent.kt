/*
 * Event object that carries an optional CircleInfo, null by default.
 */
package com.brarerio.yikao.event

import com.brarerio.yikao.bean.cricle.CircleInfo

class LikeEvent(var info: CircleInfo? = null)
