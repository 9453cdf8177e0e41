package listeners

import androidx.lifecycle.Observer
import app.details.InstallListener
import app.launch.AppState
import com.mileria.hogarlain.view.details.FragmentDetails
import downloads.DownloadRegistry
import java.io.File

/**
 * On true, downloads the chosen pack into the app's pack folder while the progress shows.
 */
class DownloadObserver(val details: FragmentDetails, val mode: Int) : Observer<Boolean> {
    override fun onChanged(shouldDownload: Boolean?) {
        val pack = AppState.currentPack
        if (shouldDownload != true || pack == null) return
        details.showProgress()
        AppState.packDir = File(details.requireContext().filesDir, "packs").path
        DownloadRegistry.getInstance().start(pack.url, File(AppState.packDir, pack.fileName).path, InstallListener(details))
    }
}
