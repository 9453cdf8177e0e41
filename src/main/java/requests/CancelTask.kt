package requests

import downloads.Download
import java.io.File

/**
 * Deletes the partial file of a download that its caller has stopped (state 5, future cancelled).
 */
class CancelTask(val download: Download) : Runnable {
    override fun run() {
        File(download.path).delete()
    }
}
