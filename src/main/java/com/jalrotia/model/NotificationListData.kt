/*
 * A plain mutable holder whose fields stay null when their JSON keys are missing.
 */
package com.jalrotia.model

import java.util.Date

/**
 * One notification of a list page, filled by Gson.
 */
class NotificationListData {
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var date: Date? = null
}
