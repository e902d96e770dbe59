/*
 * Builds a new Glide RequestOptions on each call, with center crop and high priority.
 */
package com.brarerio.yikao.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class GlideOptions {
    companion object {
        fun defaultOption(): RequestOptions {
            return RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
        }
    }
}
