/*
 * Downloads one URL in parallel byte ranges. A HEAD request learns the length, the target file is
 * sized to it, and the range is split over at most THREAD_COUNT runnables on a cached pool. One
 * shared part callback sums progress from all parts. It reports success once every part has
 * succeeded, or failure once, stopping the rest. Running parts are kept by URL so destroyDownload
 * can stop them.
 */
package com.gallafen.android.india.basic.http.download

import com.gallafen.android.india.basic.http.OkHttpUtil
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Downloads a file in byte ranges, each written by its own DownloadRunnable.
 */
class DownloadDispatcher private constructor() {

    private val executor = Executors.newCachedThreadPool()
    /**
     * Keyed by URL string, so a second download of the same URL replaces the first one's entry.
     */
    private val runnables = ConcurrentHashMap<String, List<DownloadRunnable>>()

    /**
     * Learns the file's length, then writes it to [path] in ranges. [callback] gets the bytes
     * written so far of the whole file, and one onSuccess or onFailure.
     */
    fun startDownload(path: String?, request: Request, callback: IDownloadCallback) {
        val url = request.url.toString()
        // All work, the HEAD request included, runs on the pool, so startDownload returns at once
        // and callback runs on pool threads.
        executor.execute {
            val length = try {
                // A missing or unparsable Content-Length gives -1, which fails below.
                OkHttpUtil.get().okHttpClient.newCall(request.newBuilder().head().build()).execute()
                    .use { it.headers["Content-Length"]?.toLongOrNull() ?: -1 }
            } catch (e: IOException) {
                // A failed HEAD ends the download before the file is touched.
                return@execute callback.onFailure(e)
            }
            // A zero or negative length can't be split into ranges.
            if (length <= 0) return@execute callback.onFailure(IOException("No content length for $url"))
            // The file gets its full length before any part starts, so each part writes into a
            // file that is already the right size.
            RandomAccessFile(File(path!!), "rw").use { it.setLength(length) }
            // Lengths below THREAD_COUNT use one part so that no part is empty. Example: 2 bytes
            // gives one part covering bytes 0 to 1.
            val count = if (length < THREAD_COUNT) 1 else THREAD_COUNT
            val partCallback = object : IDownloadCallback {
                // downloaded sums bytes from all parts, remaining counts parts not yet done, and
                // failed lets only one failure through.
                private val downloaded = AtomicLong()
                private val remaining = AtomicInteger(count)
                private val failed = AtomicBoolean()

                override fun onProgress(bytes: Long, total: Long) {
                    // Each part's bytes are added to the shared total, so callback sees the
                    // progress of the whole file against its full length.
                    callback.onProgress(downloaded.addAndGet(bytes), length)
                }

                override fun onSuccess(file: File) {
                    // Only the last part to succeed reaches callback. The entry is dropped first,
                    // so destroyDownload has nothing left to stop.
                    if (remaining.decrementAndGet() == 0) {
                        runnables.remove(url)
                        callback.onSuccess(file)
                    }
                }

                override fun onFailure(e: IOException) {
                    // A failed part never decrements remaining, so after any failure onSuccess
                    // never reaches callback.
                    if (failed.compareAndSet(false, true)) {
                        // Stops the other parts of this URL; later failures from them are dropped
                        // by the flag.
                        destroyDownload(url)
                        callback.onFailure(e)
                    }
                }
            }
            // Example: length 10 gives partLength 3 and the ranges 0-2, 3-5 and 6-9, with the last
            // part taking the remainder.
            val partLength = length / count
            val parts = (0 until count).map { i ->
                val end = if (i == count - 1) length - 1 else (i + 1) * partLength - 1
                DownloadRunnable(path, request, i * partLength, end, partCallback)
            }
            // Stored before any part starts, so even an early failure can find and stop its
            // siblings.
            runnables[url] = parts
            parts.forEach(executor::execute)
        }
    }

    /** Stops the runnables of [url]'s download. */
    fun destroyDownload(url: String) {
        // remove makes a second call, or a call for an unknown URL, do nothing.
        runnables.remove(url)?.forEach { it.stop() }
    }

    companion object {
        /**
         * The most parts one download is split into.
         */
        private const val THREAD_COUNT = 3

        val instance = DownloadDispatcher()
    }
}
