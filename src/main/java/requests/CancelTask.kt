package requests

import downloads.Download
import java.io.File

/**
 * Stops a download and deletes its partial file.
 */
class CancelTask(val download: Download) : Runnable {
    override fun run() {
        download.state = 5
        download.future?.cancel(true)
        File(download.path).delete()
    }
}
