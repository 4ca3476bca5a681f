/*
 * Pairs one Message with a path, NeuPassStatus and timestamp string.
 */
package com.brasalio.tatacliq.model

data class NeuPassMembership(
    val message: Message,
    val path: String,
    val status: NeuPassStatus,
    val timestamp: String
)
