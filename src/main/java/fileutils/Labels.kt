package fileutils

import android.util.Log

object Labels {
    fun make(url: String, path: String) = "$url -> $path"
}

/**
 * Reports a progress message for a download.
 */
class ProgressUpdate(val id: Int, val msg: String) : Runnable {
    override fun run() {
        Log.i("ProgressUpdate", "Download $id: $msg")
    }
}
