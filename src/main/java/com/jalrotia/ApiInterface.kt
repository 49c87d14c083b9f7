/*
 * Declares the Retrofit contract for the two notification calls. Each method becomes a
 * form-encoded POST relative to the base URL and returns an unsent Call. The count reply parses
 * into NotificationCountCallback and the list page into BaseGenericCallback.
 */
package com.jalrotia

import com.jalrotia.base.BaseGenericCallback
import com.jalrotia.callback.NotificationCountCallback
import com.jalrotia.model.NotificationListData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The notification server's two requests, sent as forms. A null imeiId is left out.
 */
interface ApiInterface {
    @FormUrlEncoded
    @POST("notification/count")
    fun getNotificationCount(
        @Field("app_id") appId: String,
        @Field("imei_id") imeiId: String?
    ): Call<NotificationCountCallback>

    /**
     * limit and page travel as strings, and the fields are encoded in this parameter order.
     */
    @FormUrlEncoded
    @POST("notification/list")
    fun getNotificationList(
        @Field("app_id") appId: String,
        @Field("imei_id") imeiId: String,
        @Field("limit") limit: String,
        @Field("page") page: String
    ): Call<BaseGenericCallback<List<NotificationListData>>>
}
