/*
 * Pairs a value with a status, an optional message and an optional throwable.
 */
package com.brasalio.tatacliq.services

import com.microsoft.clarity.fo.j1

data class Resource<out T>(val status: j1, val data: T?, val message: String?, val throwable: Throwable?) {

    /**
     * Only error sets a message and a throwable, while success and loading leave both null.
     */
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(j1.SUCCESS, data, null, null)
        }

        fun <T> error(msg: String, data: T?, throwable: Throwable?): Resource<T> {
            return Resource(j1.ERROR, data, msg, throwable)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(j1.LOADING, data, null, null)
        }
    }
}
