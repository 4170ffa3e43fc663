/*
 * Holds the single image string that the render service returns.
 */
package com.torvetec.module.photoedit.filter.net.api

import androidx.annotation.Keep

@Keep
data class ImageBean(val image: String)
