/*
 * Holds three non-null strings named output, bodymask and request_id, compared by value as a data
 * class.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class CartoonResponse(
    val output: String,
    val bodymask: String,
    val request_id: String
)
