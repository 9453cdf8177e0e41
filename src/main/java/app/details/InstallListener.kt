/*
 * Receives install callbacks for FragmentDetails: progress updates are ignored, both completion
 * and failure show the install button again, and completion also relabels it.
 */
package app.details

import com.mileria.hogarlain.view.details.FragmentDetails
import install.InstallCallback
import install.InstallProgress
import minesoft.gunmods.R

class InstallListener(val details: FragmentDetails) : InstallCallback {
    override fun onInstallProgress(progress: InstallProgress?) {
    }

    override fun onInstallComplete() {
        details.showInstallButton()
        // Relabelling to unpack makes the next click call imitateUnpackingProcess.
        details.buttonInstall.setText(details.getString(R.string.unpack))
    }

    override fun onInstallFailed() {
        details.showInstallButton()
    }
}
