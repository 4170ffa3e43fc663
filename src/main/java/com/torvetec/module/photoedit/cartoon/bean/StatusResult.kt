/*
 * Pairs a status code, kept as a string rather than a number, with a message string.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class StatusResult(val status_code: String,
                        val message: String)
