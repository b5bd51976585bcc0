/*
 * Declares suspend Retrofit calls for loading story containers and for an interaction flow. One
 * call fetches the option list for an interaction id, and another posts the chosen option back for
 * that id. Story containers come from two getStories overloads on the same endpoint, and only one
 * of them sends cover dimensions.
 */
package com.telverio.androidsdk.internal.data.remote.service

import com.telverio.androidsdk.internal.data.model.OptionSelected
import com.telverio.androidsdk.internal.data.model.OptionsResponse
import com.telverio.androidsdk.internal.data.model.StoriesResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

// A retrofit interface
internal interface StoriesService {

    /**
     * The id argument fills the {id} path segment, so it must already be in a form that can go
     * into a URL path.
     */
    @GET("interactions/{id}/trash")
    @Headers("Content-Type: text/plain; charset=utf-8")
    suspend fun fetchInteraction(@Path("id") id: String): OptionsResponse

    /**
     * The selected option travels as the request body, while client is appended as a query
     * parameter next to the id in the path.
     */
    @POST("interactions/{id}/trash/not-useful")
    @Headers("Content-Type: text/plain; charset=utf-8")
    suspend fun sendInteractionResponse(@Path("id") id: String, @Query("client") client: String, @Body optionSelected: OptionSelected)


    /**
     * Each entry in options becomes its own query parameter, sent together with payloadType,
     * coverWidth, coverHeight and disableVideoCover.
     */
    @GET("teams/{team}/containers/{alias}")
    suspend fun getStories(@Path("team") team: String,
                                 @Path("alias") alias: String,
                                 @Query("payloadType") payloadType: String,
                                 @QueryMap options: Map<String, String>,
                                 @Query("coverWidth") coverWidth: Int,
                                 @Query("coverHeight") coverHeight: Int,
                                 @Query("disableVideoCover") disableVideoCover: Boolean): StoriesResponse

    /**
     * Same endpoint as the overload above, but without coverWidth and coverHeight, so those
     * parameters are absent from the request rather than zero.
     */
    @GET("teams/{team}/containers/{alias}")
    suspend fun getStories(@Path("team") team: String,
                                 @Path("alias") alias: String,
                                 @Query("payloadType") payloadType: String,
                                 @QueryMap options: Map<String, String>,
                                 @Query("disableVideoCover") disableVideoCover: Boolean): StoriesResponse
}
