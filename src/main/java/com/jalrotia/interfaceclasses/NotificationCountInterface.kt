/*
 * Receives a notification count request's result, either the parsed count or an error.
 */
package com.jalrotia.interfaceclasses

import com.jalrotia.callback.NotificationCountCallback
import com.jalrotia.io.APIErrorCallback

interface NotificationCountInterface{
    fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback)
    fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback)
}
