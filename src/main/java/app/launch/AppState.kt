/*
 * Process-wide mutable state shared by screens; DetailsClickListener reads packDir and currentPack
 * and clears launchPending.
 */
package app.launch

import model.FileGroup
import model.PackFile

object AppState {
    var modList: List<FileGroup> = emptyList()
    var currentMod: FileGroup? = null
    var currentPack: PackFile? = null
    var busy = false
    var packDir = ""
    var launchPending = false
}
