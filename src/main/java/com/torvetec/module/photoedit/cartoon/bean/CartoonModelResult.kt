/*
 * Pairs a StatusResult with a CartoonReportDTO in one immutable data value; neither may be null.
 */
package com.torvetec.module.photoedit.cartoon.bean

import androidx.annotation.Keep

@Keep
data class CartoonModelResult(val status_result : StatusResult , val cartoon_report : CartoonReportDTO)
