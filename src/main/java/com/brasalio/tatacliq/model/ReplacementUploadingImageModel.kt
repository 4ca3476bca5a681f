/*
 * Tracks one image path with its uploading, failed and blocked flags; Serializable for Java
 * serialization.
 */
package com.brasalio.tatacliq.model

import java.io.Serializable

data class ReplacementUploadingImageModel(
    var path: String?,
    var isUploading: Boolean = false,
    var isFailed: Boolean = false,
    var isBlocked: Boolean = false
) : Serializable
