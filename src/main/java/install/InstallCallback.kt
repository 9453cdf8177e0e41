/*
 * Receives progress and then completion or failure of a download.
 */
package install

interface InstallCallback {
    fun onInstallProgress(progress: InstallProgress?)

    fun onInstallComplete()

    fun onInstallFailed()
}

class InstallProgress(val bytes: Long, val total: Long)
