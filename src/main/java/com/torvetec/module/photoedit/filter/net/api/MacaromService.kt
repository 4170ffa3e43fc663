/*
 * Declares one Retrofit call that posts a MacaromPayload with caller-supplied query parameters and
 * headers, and emits the response as an ImageBean stream.
 */
package com.torvetec.module.photoedit.filter.net.api

import androidx.annotation.Keep
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

@Keep
interface MacaromService {

    @POST ("https://cloud-api.render-service.example/api/v1/render_image")
    fun getUrl(@QueryMap requestParams: Map<String, String>,
               @HeaderMap header: Map<String, String>,
               @Body payload: MacaromPayload
               ): Observable<ImageBean>

}
