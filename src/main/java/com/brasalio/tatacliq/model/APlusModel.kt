/*
 * Holds text, an image URL, a video URL and a Char type tag, all with defaults.
 */
package com.brasalio.tatacliq.model

data class APlusModel (
    var text: String="",
    var imageUrl:String="",
    var videoUrl:String="",
    var type:Char='a'
)
