/*
 * Holds three non-null strings: a report id, an author image URL and a cartoon image URL.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class CartoonReportDTO(
    val report_id: String,
    val author_image_url: String,
    val cartoon_image_url: String
)
