/*
 * Request body posted to the render endpoint: image URL, style code and colour flag.
 */
package com.torvetec.module.photoedit.filter.net.api

import androidx.annotation.Keep

@Keep
data class MacaromPayload(val url: String,val style_code: String, val original_colors: Boolean)
