/*
 * Handles clicks on the details screen: mode 0 navigates back to the catalog, and any other mode
 * picks an action from the clicked button's current label. Download checks storage permissions
 * before opening the files dialog. Unpack and install reset and show progress, then start owner's
 * matching process. Launch shares the selected pack file through a FileProvider. Relabelling the
 * button, as InstallListener does, changes what the next click does.
 */
package app.details

import actions.ActionHooks
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import app.launch.AppState
import com.mileria.hogarlain.view.details.FragmentDetails
import com.google.android.material.button.MaterialButton
import java.io.File
import minesoft.gunmods.R
import text.strings.lastIndexOf

class DetailsClickListener(val owner: FragmentDetails, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> owner.findNavController().navigate(R.id.action_fragmentDetails_to_fragmentCatalog)
            else -> {
                // The cast throws if view is null or not a MaterialButton whenever mode is not 0.
                val button = view as MaterialButton
                // Labels are compared with the localized resource strings, so a label matching
                // none of the four falls through and the click does nothing.
                if (button.text == this.owner.getString(R.string.download)) {
                    val readPermission: Int =
                        ContextCompat.checkSelfPermission(this.owner.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE")
                    val writePermission: Int =
                        ContextCompat.checkSelfPermission(
                            this.owner.requireActivity(),
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    // Permissions are requested only when both are denied, and if either one is
                    // granted the flow goes on to the files dialog; the activity's permission
                    // result carries request code 1.
                    if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                            this.owner.requireActivity(),
                            arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                            1
                        )
                    } else {
                        // ActionHooks.beforeAction runs before download, unpack and install, but
                        // not before launch.
                        ActionHooks.beforeAction(owner.requireActivity())
                        owner.findNavController().navigate(R.id.action_fragmentDetails_to_dialogFiles)
                    }
                } else if (button.text == this.owner.getString(R.string.unpack)) {
                    ActionHooks.beforeAction(owner.requireActivity())
                    owner.updateProgress(0)
                    owner.showProgress()
                    owner.imitateUnpackingProcess()
                } else if (button.text == this.owner.getString(R.string.install)) {
                    ActionHooks.beforeAction(owner.requireActivity())
                    owner.updateProgress(0)
                    owner.showProgress()
                    owner.imitateInstallingProcess()
                } else if (button.text == this.owner.getString(R.string.launch)) {
                    AppState.launchPending = false
                    val packDir = AppState.packDir
                    // Throws NullPointerException when no pack is selected.
                    val fileName = AppState.currentPack!!.fileName
                    // Resolves to text.strings.lastIndexOf through the explicit import. For
                    // example, packDir "a/b/world" gives 3 and worldName "world", while a packDir
                    // without "/" leaves worldName empty.
                    val lastIndexOfDirSeparator = packDir.lastIndexOf("/")
                    var worldName = ""
                    if (lastIndexOfDirSeparator != -1) {
                        worldName = packDir.substring(lastIndexOfDirSeparator + 1, packDir.length)
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The authority must match a provider the app declares, or getUriForFile
                    // throws IllegalArgumentException; the shared file is packDir/fileName.
                    val uri = FileProvider.getUriForFile(this.owner.requireContext(),
                        "minesoft.gunmods.provider",
                        File(packDir, fileName))
                    intent.setType(".mcpack")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // The MIME type comes from the URI's extension, falling back to text/plain
                    // when none maps.
                    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                    intent.setDataAndType(uri, type ?: "text/plain")
                    // setPackage limits the chooser to that one package's matching activities.
                    intent.setPackage("com.mojang.minecraftpe")
                    this.owner.requireContext().startActivity(Intent.createChooser(intent, "Open with"))
                }
            }
        }

    }
}
