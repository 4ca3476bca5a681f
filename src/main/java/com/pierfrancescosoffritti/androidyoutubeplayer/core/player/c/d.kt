package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.c

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

// Receives events from the YouTube player.
interface d {
    /**
     * Every callback gets the player that raised the event as its first argument.
     */
    fun c(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate)
    fun d(youTubePlayer: YouTubePlayer)
    fun e(youTubePlayer: YouTubePlayer, videoId: String)
    fun f(youTubePlayer: YouTubePlayer)
    /**
     * duration is a Float, like second.
     */
    fun k(youTubePlayer: YouTubePlayer, duration: Float)
    fun m(youTubePlayer: YouTubePlayer, loadedFraction: Float)
    /**
     * second is a Float, so it can carry a fraction of a second.
     */
    fun n(youTubePlayer: YouTubePlayer, second: Float)
    fun o(youTubePlayer: YouTubePlayer, state: PlayerState)
    fun q(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality)
    fun r(youTubePlayer: YouTubePlayer, error: PlayerError)
}
