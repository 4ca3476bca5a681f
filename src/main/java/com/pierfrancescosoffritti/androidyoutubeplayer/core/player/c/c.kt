package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.c

/**
 * Implementers must provide both h and i, neither of which takes arguments or returns a value.
 */
interface c {
    fun h()
    fun i()
}
