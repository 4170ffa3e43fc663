/*
 * Holds a template id, gender string, ethnicity and child_flag integers as one immutable value.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class CartoonParam(val template_id:Int ,val gender: String,val ethnicity:Int,val child_flag:Int)
