/*
 * Checks the notification requests end to end. Each helper installs one canned reply on the shared
 * MockWebServer, calls Controller, and blocks on a Recorder until a callback fires. The tests then
 * read what reached the callback and what the server captured in last. Inside a helper the
 * dispatcher must be set before the call, because a request is answered by whatever dispatcher is
 * installed when it arrives.
 */
package com.jalrotia

import com.jalrotia.base.BaseGenericCallback
import com.jalrotia.callback.NotificationCountCallback
import com.jalrotia.interfaceclasses.NotificationCountInterface
import com.jalrotia.interfaceclasses.NotificationListInterface
import com.jalrotia.io.APIErrorCallback
import com.jalrotia.io.Controller
import com.jalrotia.model.NotificationListData
import java.time.Instant
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drives Controller as an app does, against one MockWebServer: RestClient keeps the first base URL. */
@RunWith(RobolectricTestRunner::class)
class ControllerTest {
    /**
     * Kept in the companion so every test method shares one server and one address, and url is
     * computed only once, on first use.
     */
    companion object {
        val server = MockWebServer()
        val url: String by lazy { server.url("/").toString() }
        /**
         * The dispatcher sets this on each request, and reading it before any request has arrived
         * throws because it is lateinit.
         */
        lateinit var last: RecordedRequest
    }

    /**
     * Implements both callback interfaces so one type serves count and list calls. The latch opens
     * on the first callback of any kind, so each Recorder serves exactly one call.
     */
    class Recorder : NotificationCountInterface, NotificationListInterface {
        private val done = CountDownLatch(1)
        var count: NotificationCountCallback? = null
        var list: BaseGenericCallback<List<NotificationListData>>? = null
        var error: String? = null

        override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) {
            count = notificationCountData; done.countDown()
        }
        override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) {
            error = apiErrorCallback.error; done.countDown()
        }
        override fun onSuccessGetNotificationList(notificationListData: BaseGenericCallback<List<NotificationListData>>) {
            list = notificationListData; done.countDown()
        }
        override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) {
            error = apiErrorCallback.error; done.countDown()
        }
        /**
         * Blocks the test thread for up to ten seconds and fails the test if no callback arrived.
         * It returns the Recorder so calls can chain.
         */
        fun await() = apply { assertTrue(done.await(10, TimeUnit.SECONDS)) }
    }

    private fun serve(response: MockResponse) {
        // Replaces the dispatcher so that every later request gets this same response and is
        // stored in last.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = response.also { last = request }
        }
    }

    private fun count(response: MockResponse): Recorder {
        serve(response)
        return Recorder().also { Controller.getNotificationCount(url, "app1", "imei1", it) }.await()
    }

    private fun list(response: MockResponse): Recorder {
        serve(response)
        return Recorder().also { Controller.getNotificationList(url, "app1", "imei1", "2", "1", it) }.await()
    }

    @Test
    fun countReachesCallbackWithFormAndHeaders() {
        val count = count(MockResponse().setBody("""{"status":true,"total":7}""")).count!!
        assertEquals(true, count.status)
        assertEquals(7, count.total)
        assertEquals("POST", last.method)
        // Reads the recorded body here. The expected string depends on Retrofit encoding fields in
        // ApiInterface parameter order: app_id first, then imei_id.
        assertEquals("app_id=app1&imei_id=imei1", last.body.readUtf8())
        // Pins the exact headers the client adds, including the literal text "Bearer null".
        assertEquals("Bearer null", last.getHeader("Authorization"))
        assertEquals("application/json", last.getHeader("Accept"))
        assertEquals("android", last.getHeader("User-Agent"))
    }

    @Test
    fun listPageReachesCallbackWithDatesParsed() {
        val body = """{"status":true,"data":[
            {"id":"2","title":"T2","message":"M2","date":"2026-12-02T08:30:00+0000"},
            {"id":"1","title":"T1","message":"M1","date":"2026-12-01T10:00:00+0100"}]}"""
        val page = list(MockResponse().setBody(body)).list!!
        assertEquals("app_id=app1&imei_id=imei1&limit=2&page=1", last.body.readUtf8())
        assertEquals(true, page.status)
        val items = page.data!!
        assertEquals(listOf("2", "1"), items.map { it.id })
        assertEquals(listOf("T2", "T1"), items.map { it.title })
        assertEquals(listOf("M2", "M1"), items.map { it.message })
        // The +0000 time maps straight to UTC, while +0100 moves 10:00 back to 09:00 UTC, which
        // shows the offset is applied rather than dropped.
        assertEquals(Instant.parse("2026-12-02T08:30:00Z").toEpochMilli(), items[0].date!!.time)
        assertEquals(Instant.parse("2026-12-01T09:00:00Z").toEpochMilli(), items[1].date!!.time)
    }

    @Test
    fun errorsReachErrorCallbacksAsText() {
        // For these codes the test expects the error text to be the bare status number, for
        // example "404", whatever the body holds.
        for (code in listOf(404, 401, 500)) {
            assertEquals("$code", count(MockResponse().setResponseCode(code).setBody("""{"error":"x"}""")).error)
        }
        // A 403 is the one code whose JSON body is read, so its error field reaches both
        // callbacks. A non-JSON 403 body comes back prefixed with "Error: ", and a 502 with no
        // body gets the fixed message shown.
        val forbidden = MockResponse().setResponseCode(403).setBody("""{"error":"unknown app"}""")
        assertEquals("unknown app", count(forbidden).error)
        assertEquals("unknown app", list(forbidden).error)
        assertEquals("Error: Forbidden", count(MockResponse().setResponseCode(403).setBody("Forbidden")).error)
        assertEquals("Error 502 : There is a problem.", count(MockResponse().setResponseCode(502)).error)
        // The socket closes before any reply, which forces the failure path, so only a non-null
        // message is asserted.
        val dropped = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        assertNotNull(count(dropped).error)
        assertNotNull(list(dropped).error)
    }
}
