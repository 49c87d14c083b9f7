/*
 * Starts asynchronous notification requests through the shared Retrofit client and hands each
 * outcome to the caller's listener. Each method gets the service from RestClient, builds the call
 * and enqueues it. A 2xx response passes its parsed body to the success method. Any other HTTP
 * status is turned into an APIErrorCallback by ErrorUtils.parseError, and a transport failure
 * becomes one carrying the exception message. Either way the listener's error method gets it.
 * Nothing is returned to the caller.
 */
package com.jalrotia.io

import com.squareup.otto.Produce
import com.jalrotia.callback.NotificationCountCallback
import com.jalrotia.base.BaseGenericCallback
import com.jalrotia.interfaceclasses.NotificationCountInterface
import com.jalrotia.interfaceclasses.NotificationListInterface
import com.jalrotia.model.NotificationListData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Controller {

    /**
     * Passed as the token argument on every RestClient.getClient call, so it becomes the bearer
     * value sent with each request.
     */
    private var api: String? = null



    @Produce
    fun getNotificationCount(
        url: String,
        appId: String,
        imeiId: String?,
        notificationCountInterface: NotificationCountInterface
    ) {
        // RestClient keeps the first client it builds, so url sets the base address only on the
        // first request of the process. Later calls reuse that address, though url is still handed
        // to ErrorUtils.
        val service = RestClient.getClient(url, api)
        val call = service.getNotificationCount(appId, imeiId)
        call.enqueue(object : Callback<NotificationCountCallback> {
            override fun onResponse(
                call: Call<NotificationCountCallback>,
                response: Response<NotificationCountCallback>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()!!
                    notificationCountInterface.onSuccessGetNotificationCount(data)
                } else {
                    // Non-2xx statuses such as 404 or 403 come here, not to onFailure, and are
                    // mapped to a message by ErrorUtils.
                    val apiErrorCallback = ErrorUtils.parseError(url, response)
                    notificationCountInterface.onErrorGetNotificationCount(apiErrorCallback)
                }
            }

            // Called when no HTTP response was received, such as a timeout or a connection error.
            // An exception with no message still produces an error whose text is "Error:".
            override fun onFailure(call: Call<NotificationCountCallback>, t: Throwable) {
                val logError = APIErrorCallback()
                if (t.message != null) {
                    logError.error = "" + t.message
                } else {
                    logError.error = "Error:"
                }
                notificationCountInterface.onErrorGetNotificationCount(logError)
            }
        })
    }



    @Produce
    fun getNotificationList(
        url: String, appId: String, imeiId: String,
        limit: String, page: String, notificationListInterface: NotificationListInterface
    ) {
        // Shares the same cached client as getNotificationCount, so the first base address used by
        // either method applies to both.
        val service = RestClient.getClient(url, api)
        val call = service.getNotificationList(appId, imeiId, limit, page)
        call.enqueue(object : Callback<BaseGenericCallback<List<NotificationListData>>> {
            override fun onResponse(
                call: Call<BaseGenericCallback<List<NotificationListData>>>,
                response: Response<BaseGenericCallback<List<NotificationListData>>>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()!!
                    notificationListInterface.onSuccessGetNotificationList(data)
                } else {
                    // The same status mapping as the count request applies, so a 401 here yields
                    // an error whose text is "401".
                    val apiErrorCallback = ErrorUtils.parseError(url, response)
                    notificationListInterface.onErrorGetNotificationList(apiErrorCallback)
                }
            }

            override fun onFailure(call: Call<BaseGenericCallback<List<NotificationListData>>>, t: Throwable) {
                val logError = APIErrorCallback()
                if (t.message != null) {
                    logError.error = "" + t.message
                } else {
                    logError.error = "Error:"
                }
                notificationListInterface.onErrorGetNotificationList(logError)
            }
        })
    }


}
