/*
 * Runs both notification calls in sequence against a live server and prints each reply. Callbacks
 * push one line of text into a queue, and the test thread waits on that queue. The list request
 * therefore starts only after the count reply has been printed or the wait has timed out.
 */
package com.jalrotia

import com.jalrotia.base.BaseGenericCallback
import com.jalrotia.callback.NotificationCountCallback
import com.jalrotia.interfaceclasses.NotificationCountInterface
import com.jalrotia.interfaceclasses.NotificationListInterface
import com.jalrotia.io.APIErrorCallback
import com.jalrotia.io.Config
import com.jalrotia.io.Controller
import com.jalrotia.model.NotificationListData
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's example, run by Robolectric as the library's Android host:
 * mvn -q test -Dtest=NotificationExample -Dnotify.url=http://127.0.0.1:PORT/
 * Optional: -Dnotify.app, -Dnotify.imei, -Dnotify.limit, -Dnotify.page.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationExample {
    /**
     * Hands reply text from the callbacks to the test thread, and each callback adds exactly one
     * entry.
     */
    private val replies = LinkedBlockingQueue<String>()

    @Test
    fun run() {
        // A system property can override each value. Otherwise the Config defaults or the fixed
        // fallbacks apply.
        val url = System.getProperty("notify.url", Config.APP_URL_API)
        val appId = System.getProperty("notify.app", Config.APPID)
        val imeiId = System.getProperty("notify.imei", "imei-1")
        Controller.getNotificationCount(url, appId, imeiId, object : NotificationCountInterface {
            override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) {
                replies.put("total: " + notificationCountData.total)
            }
            override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) {
                replies.put("count error: " + apiErrorCallback.error)
            }
        })
        // poll returns null after 30 seconds with no reply, so a silent server prints "null"
        // instead of blocking the run.
        println(replies.poll(30, TimeUnit.SECONDS))
        val limit = System.getProperty("notify.limit", "10")
        val page = System.getProperty("notify.page", "1")
        Controller.getNotificationList(url, appId, imeiId, limit, page, object : NotificationListInterface {
            override fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>>) {
                // Null data is treated as an empty page. Each item goes on its own indented line,
                // so two items print "list: 2 item(s)" followed by two "id | title | message |
                // date" lines.
                val items = notificationListData.data.orEmpty()
                replies.put("list: ${items.size} item(s)" + items.joinToString("") {
                    "\n  ${it.id} | ${it.title} | ${it.message} | ${it.date}"
                })
            }
            override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) {
                replies.put("list error: " + apiErrorCallback.error)
            }
        })
        println(replies.poll(30, TimeUnit.SECONDS))
    }
}
