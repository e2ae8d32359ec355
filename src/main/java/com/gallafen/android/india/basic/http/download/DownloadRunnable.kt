/*
 * Downloads one inclusive byte range of a URL into a local file at that range's offset, so several
 * runnables can fill one file together. run() adds a Range header, executes the call synchronously
 * on OkHttpUtil's client, checks for 206, seeks to start and copies the body in 10 KB chunks,
 * reporting each chunk. stop() may be called from another thread and takes effect before the next
 * write. IOExceptions go to onFailure.
 */
package com.gallafen.android.india.basic.http.download

import com.gallafen.android.india.basic.http.OkHttpUtil
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

class DownloadRunnable(
        private val filePath: String,
        private var request: Request,
        private val start: Long,
        private val end: Long,
        private val downloadCallback: IDownloadCallback
) : Runnable {
    @Volatile
    private var mStatus = STATUS_DOWNLOADING
    /**
     * Size of the range, set in init and passed as the total with every onProgress.
     */
    private val mCurrentLength: Long
    override fun run() {
        var inputStream: InputStream? = null
        var raf: RandomAccessFile? = null
        try {
            request = request.newBuilder()
                    .addHeader("Range", "bytes=$start-$end")
                    .build()
            val okHttpUtil = OkHttpUtil.get()
            val response = okHttpUtil.okHttpClient.newCall(request).execute()
            // Opened before the status check, so the finally block also closes it on a non-206
            // answer.
            inputStream = response.body!!.byteStream()
            // Only a 206 answer holds this range; an error body or a whole file (200) must not be
            // written at the offset.
            if (response.code != 206) throw IOException("HTTP ${response.code}")

            //随机访问
            val file = File(filePath)
            // "rwd" flushes content to storage on each write.
            raf = RandomAccessFile(file, "rwd")
            //跳到指定位置 从指定位置开始写
            raf.seek(start)

            //定义缓冲区
            val buf = ByteArray(1024 * 10)
            //缓存数组的实际长度
            var len: Int
            // read returns -1 only at end of stream; each pass writes at most 10240 bytes.
            while (inputStream.read(buf).also { len = it } != -1) {
                if (mStatus == STATUS_STOP) {
                    break
                }
                raf.write(buf, 0, len)
                // Reports this chunk's size, not a running total: a 0-99 range could give
                // onProgress(100, 100).
                downloadCallback.onProgress(len.toLong(), mCurrentLength)
            }
            // A stopped run ends with neither onSuccess nor onFailure.
            if (mStatus != STATUS_STOP) {
                downloadCallback.onSuccess(file)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            downloadCallback.onFailure(e)
        } finally {
            // Errors while closing are ignored
            try {
                inputStream?.close()
                raf?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * It does not interrupt a blocking read; the loop sees it after the current read returns.
     */
    fun stop() {
        mStatus = STATUS_STOP
    }

    companion object {
        //下载状态
        private const val STATUS_DOWNLOADING = 1
        private const val STATUS_STOP = 2
    }

    init {
        // The range is inclusive: start 0 and end 99 fetch 100 bytes.
        mCurrentLength = end - start + 1
    }
}
