/*
 * Passes the Boolean from b.b(activity) to callback once during construction, then again from a
 * global-layout listener on b.a(activity)'s view tree each time that value differs from the last
 * one seen. init sends the first value, hands this object to activity.lifecycle.a, then attaches
 * the listener; onLifecyclePause detaches it.
 */
package com.brasalio.tatacliq.common.utils

import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.microsoft.clarity.pl.b
import com.microsoft.clarity.z4.m

/**
 * Reports the keyboard's open state of [activity] to [callback], once on creation and then on every change,
 * until the activity is paused.
 */
class KeyboardEventListener(
    private val activity: AppCompatActivity,
    private val callback: (Boolean) -> Unit
) : m {


    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        // Set when the property is built, before init runs, so a layout pass that leaves the value
        // unchanged reports nothing.
        private var wasKeyboardOpen: Boolean = b.b(activity)

        override fun onGlobalLayout() {
            val isKeyboardOpen: Boolean = b.b(activity)
            if (isKeyboardOpen == this.wasKeyboardOpen) return
            notifyCallback(isKeyboardOpen)
            this.wasKeyboardOpen = isKeyboardOpen
        }

    }

    init {
        notifyCallback(b.b(activity))
        activity.lifecycle.a(this)
        registerLayoutListener()
    }


    private fun notifyCallback(isKeyboardOpen: Boolean) = when {
        isKeyboardOpen -> callback(true)
        !isKeyboardOpen -> callback(false)
        else -> Unit
    }

    private fun registerLayoutListener() = b.a(activity)
        .viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

    private fun unregisterLayoutListener() = b.a(activity)
        .viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)

    /**
     * Nothing attaches the listener again afterwards, so no later changes are reported once this
     * has run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() = unregisterLayoutListener()
}
