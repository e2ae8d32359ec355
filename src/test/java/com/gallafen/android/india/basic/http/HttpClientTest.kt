/*
 * Runs the HTTP wrapper against a local MockWebServer. Each test builds an HttpRequest, enqueues
 * it, and then polls the main looper until the callback events it expects arrive. Callbacks append
 * to one thread-safe events list, since OkHttp reports from its own threads. send covers the
 * common case of one "ok" answer and returns what the server received, so tests assert on the raw
 * path, headers and body. tearDown resets the shared OkHttpUtil state, because common params,
 * headers and base URL set by one test would otherwise reach the next.
 */
package com.gallafen.android.india.basic.http

import android.os.Looper
import com.gallafen.android.india.basic.http.download.DownloadRunnable
import com.gallafen.android.india.basic.http.download.IDownloadCallback
import com.gallafen.android.india.basic.http.interfaces.IHttpCallback
import com.gallafen.android.india.basic.http.interfaces.IUploadCallback
import com.gallafen.android.india.basic.http.request.HttpRequest
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The server starts when the test instance is built, and JUnit builds a fresh instance, and so
     * a fresh server, for each test method.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * CopyOnWriteArrayList because OkHttp threads write to it while the test thread reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val callback = object : IHttpCallback {
        override fun onStart() { events += "start" }
        override fun onSuccess(result: String) { events += "success $result" }
        override fun onFailure(e: IOException) { events += "failure ${e.message}" }
    }

    @After
    fun tearDown() {
        server.shutdown()
        // OkHttpUtil.get() returns state that outlives a test, so the maps and baseUrl set in
        // requestRules must be emptied here.
        OkHttpUtil.get().apply { commonMap.clear(); headerMap.clear(); baseUrl = "" }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds; the failure message lists the events seen, showing where
        // the flow stopped.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            // Runs tasks queued on the main looper, where callbacks may be posted. Robolectric's
            // main looper does not run them by itself while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun send(request: HttpRequest): RecordedRequest {
        // Events are cleared after queuing the answer, so the wait for two entries counts only
        // this request's start and success.
        server.enqueue(MockResponse().setBody("ok"))
        events.clear()
        request.enqueue(callback)
        waitFor { events.size == 2 }
        assertEquals(listOf("start", "success ok"), events)
        // takeRequest removes and returns the earliest request the server recorded.
        return server.takeRequest()
    }

    @Test
    fun getAppendsParamsToTheUrl() {
        val url = server.url("/items").toString()
        // With no query in the URL, the param starts one with "?".
        assertEquals("/items?page=2", send(HttpRequest.get().url(url).addParam("page", 2)).path)
        // With an existing query, the param is joined with "&".
        assertEquals("/items?a=1&page=2", send(HttpRequest.get().url("$url?a=1").addParam("page", 2)).path)
        // A trailing "&" is not doubled.
        assertEquals("/items?a=1&b=2&page=2", send(HttpRequest.get().url("$url?a=1&b=2&").addParam("page", 2)).path)
        // The space becomes "+", "&" becomes %26, "=" becomes %3D, and é is its UTF-8 bytes C3 A9,
        // percent-encoded.
        assertEquals("/items?q=a+%26+b%3D%C3%A9", send(HttpRequest.get().url(url).addParam("q", "a & b=é")).path)
    }

    @Test
    fun postSendsJsonOrFormBody() {
        val url = server.url("/post").toString()
        // A plain post sends its params as a JSON object with a JSON content type.
        val json = send(HttpRequest.post().url(url).addParam("name", "x"))
        assertEquals("""{"name":"x"}""", json.body.readUtf8())
        assertTrue(json.getHeader("Content-Type")!!.startsWith("application/json"))
        // With the FORM media type the same kind of params go form-urlencoded, and the space
        // becomes %20, not the "+" the GET query used.
        val form = send(HttpRequest.post().mediaType(HttpRequest.MediaType.FORM).url(url).addParam("name", "x y"))
        assertEquals("name=x%20y", form.body.readUtf8())
        assertTrue(form.getHeader("Content-Type")!!.startsWith("application/x-www-form-urlencoded"))
    }

    @Test
    fun uploadSendsFilePartAndReportsProgress() {
        val file = folder.newFile("up.txt").apply { writeText("file content") }
        val progress = CopyOnWriteArrayList<Pair<Long, Long>>()
        // A File param becomes a file part carrying the file's name; the other params become plain
        // parts.
        val request = send(HttpRequest.upload().url(server.url("/up").toString())
            .addParam("file", file).addParam("note", "hi")
            .uploadListener(object : IUploadCallback {
                override fun onProgress(bytesWritten: Long, contentLength: Long) { progress += bytesWritten to contentLength }
            }))
        val body = request.body.readUtf8()
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data; boundary="))
        assertTrue(body.contains("filename=\"up.txt\"") && body.contains("file content"))
        assertTrue(body.contains("name=\"note\"") && body.contains("hi"))
        // The last progress report gives both written bytes and content length as the full body
        // size the server received.
        assertEquals(request.bodySize to request.bodySize, progress.last())
    }

    @Test
    fun downloadWritesTheServersBytesInRanges() {
        val data = Random(1).nextBytes(100_001)
        val ranges = CopyOnWriteArrayList<String>()
        // HEAD gets only the length, /gone gets a 404, and any other request must carry a Range
        // and gets exactly that slice with 206.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "HEAD") return MockResponse().setHeader("Content-Length", data.size)
                if (request.path == "/gone") return MockResponse().setResponseCode(404).setBody("gone")
                val range = request.getHeader("Range")!!.also { ranges += it }
                // Range bounds are inclusive, so end - start + 1 bytes are sent.
                val (start, end) = range.removePrefix("bytes=").split("-").map { it.toInt() }
                return MockResponse().setResponseCode(206).setBody(Buffer().write(data, start, end - start + 1))
            }
        }
        val target = File(folder.root, "download.bin")
        HttpRequest.download().url(server.url("/file").toString()).enqueue(target.path, object : IDownloadCallback {
            override fun onProgress(bytes: Long, total: Long) { events += "progress $bytes/$total" }
            override fun onSuccess(file: File) { events += "success ${file.name}" }
            override fun onFailure(e: IOException) { events += "failure $e" }
        })
        // Waits for the first non-progress event. The short sleep after it lets any second result
        // land, so the next assertion proves there was only one.
        waitFor { events.any { !it.startsWith("progress") } }
        Thread.sleep(100)
        assertEquals(listOf("success download.bin"), events.filter { !it.startsWith("progress") })
        // Progress counts bytes across all parts against the full length.
        assertEquals("progress 100001/100001", events.last { it.startsWith("progress") })
        // 100,001 / 3 = 33,333, so the first two parts take 33,333 bytes each and the last runs
        // from 66,666 to 100,000, 33,335 bytes. The ranges are compared as a set because the order
        // the parts reach the server is not fixed.
        assertEquals(setOf("bytes=0-33332", "bytes=33333-66665", "bytes=66666-100000"), ranges.toSet())
        assertArrayEquals(data, target.readBytes())

        // A runnable's range is inclusive: bytes 0 to 99 are 100 bytes.
        val totals = CopyOnWriteArrayList<Long>()
        // run() is called directly, so the part downloads on the test thread and has finished when
        // the call returns.
        DownloadRunnable(File(folder.root, "part.bin").path, Request.Builder().url(server.url("/file")).build(), 0, 99,
            object : IDownloadCallback {
                override fun onProgress(bytes: Long, total: Long) { totals += total }
                override fun onSuccess(file: File) {}
                override fun onFailure(e: IOException) {}
            }).run()
        // distinct() collapses the repeated reports to the single part total.
        assertEquals(listOf(100L), totals.distinct())
        // An error answer is reported as a failure and its body is not written.
        val part = File(folder.root, "gone.bin")
        DownloadRunnable(part.path, Request.Builder().url(server.url("/gone")).build(), 0, 99, object : IDownloadCallback {
            override fun onProgress(bytes: Long, total: Long) {}
            override fun onSuccess(file: File) { events += "success" }
            override fun onFailure(e: IOException) { events += "failure ${e.message}" }
        }).run()
        // File.length() returns 0 whether the part file is empty or was never created.
        assertEquals(listOf("failure HTTP 404", 0L), listOf(events.last(), part.length()))
    }

    @Test
    fun destroyCancelsTheCallsOfItsTag() {
        // NO_RESPONSE makes the server read the request and never answer, so the call stays open.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        HttpRequest.get().url(server.url("/slow").toString()).tag("slow").enqueue(callback)
        // takeRequest blocks until the request arrives, so the call is in flight before either
        // destroy.
        server.takeRequest()
        // A different tag must leave the call alone. The sleep and idle give a wrong failure time
        // to show up in events.
        HttpRequest.destroy("other")
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start"), events)
        // The server never answers, so only the cancel ends the call before OkHttp's timeout.
        HttpRequest.destroy("slow")
        waitFor { events.size == 2 }
        // The message depends on where OkHttp was interrupted, so either text passes.
        assertTrue(events[1], events[1] in setOf("failure Canceled", "failure Socket closed"))
    }

    @Test
    fun requestRules() {
        // A relative url joins baseUrl.
        OkHttpUtil.get().baseUrl = server.url("/api").toString()
        assertEquals("/api/items", send(HttpRequest.get().url("/items")).path)
        // Common params are merged unless KEY_NO_COMMON is set.
        OkHttpUtil.get().commonMap["app"] = "files"
        // "items" without a leading slash resolves against the base the same as "/items".
        assertEquals("/api/items?app=files", send(HttpRequest.get().url("items")).path)
        // KEY_NO_COMMON works as a flag and is not sent in the query itself.
        assertEquals("/api/items", send(HttpRequest.get().url("items").addParam(HttpRequest.KEY_NO_COMMON, true)).path)
        // Global headers override a request's header; a non-ASCII value is URL-encoded.
        OkHttpUtil.get().headerMap.putAll(mapOf("X-Token" to "global", "X-City" to "café"))
        val request = send(HttpRequest.get().url("items").addHeader("X-Token", "own"))
        assertEquals(listOf("global", "caf%C3%A9"), listOf(request.getHeader("X-Token"), request.getHeader("X-City")))
    }
}
