/*
 * Receives a notification list request's result: either a generic wrapper around the list of
 * notifications or an error.
 */
package com.jalrotia.interfaceclasses

import com.jalrotia.base.BaseGenericCallback
import com.jalrotia.io.APIErrorCallback
import com.jalrotia.model.NotificationListData

interface NotificationListInterface{
    fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>>)
    fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback)
}
