/*
 * Exposes a single constant key string, imgUrl, through a companion object.
 */
package com.solrirel.basemodule

interface BaseAPI{
    companion object {
        val imgUrl="imgUrl"
    }
}
