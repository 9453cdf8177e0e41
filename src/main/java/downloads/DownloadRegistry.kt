/*
 * Starts HTTP downloads on the download pool and tracks them by id until they end. start puts the
 * Download in the map before submitting it, so a caller can find and stop it while it runs.
 * Download reports progress, completion or failure through the result executor, and that executor
 * also removes the entry on completion or failure.
 */
package downloads

import executors.ExecutorHolder
import install.InstallCallback
import install.InstallProgress
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * The running downloads by id. The map allows removal while it is iterated.
 */
object DownloadRegistry {
    val downloads = ConcurrentHashMap<Int, Download>()
    /**
     * The first id is 1, and each start takes the next one.
     */
    private val ids = AtomicInteger()

    fun getInstance() = this

    fun start(url: String, path: String, callback: InstallCallback) {
        val download = Download(ids.incrementAndGet(), url, path, callback)
        downloads[download.id] = download
        download.future = ExecutorHolder.getInstance().pools.downloadExecutor.submit(download)
    }
}

/**
 * Copies url into path over HTTP. Progress and the end reach the callback on the result executor;
 * a failed or cancelled download (state 5) leaves no file behind.
 */
class Download(val id: Int, val url: String, val path: String, val callback: InstallCallback) : Runnable {
    /**
     * Volatile, so a value written from another thread, such as 5, is seen by the read loop. The
     * code itself sets 1 while running, 2 on completion and 3 on failure.
     */
    @Volatile
    var state = 0
    var future: Future<*>? = null

    override fun run() {
        val results = ExecutorHolder.getInstance().pools.resultExecutor
        val file = File(path)
        try {
            state = 1
            file.parentFile?.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            // This is -1 when the server sends no length, and it is passed on unchanged in each
            // InstallProgress.
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    // The state is checked only between reads, so a stop takes effect once the
                    // current blocking read returns.
                    while (state != 5) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        done += count
                        // A new object for each chunk, because the callback runs later on the main
                        // thread and must see this chunk's count, for example 8192 and then 16384.
                        val progress = InstallProgress(done, total)
                        results.execute { callback.onInstallProgress(progress) }
                    }
                }
            }
            // Sends a stop into the catch block, so the partial file is deleted and no callback
            // runs.
            if (state == 5) throw IOException("Download $id cancelled")
            state = 2
            results.execute {
                DownloadRegistry.downloads.remove(id)
                callback.onInstallComplete()
            }
        } catch (e: IOException) {
            file.delete()
            // A stopped download reports nothing. Any other IO error marks it failed and tells the
            // callback.
            if (state != 5) {
                state = 3
                results.execute {
                    DownloadRegistry.downloads.remove(id)
                    callback.onInstallFailed()
                }
            }
        }
    }
}
