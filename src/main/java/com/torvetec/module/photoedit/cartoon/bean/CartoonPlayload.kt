/*
 * Groups an image URL, version, async integer and package name into one immutable data value.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class CartoonPlayload(val img_url: String,val version: Int,val async:Int,val package_name:String)
