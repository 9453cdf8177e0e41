/*
 * Turns the catalog's JSON array into FileGroup entries and stores them in AppState.modList. It
 * then hands that same list object to the catalog's adapter, rebinds it and ends the spinner.
 */
package app.modlist

import android.annotation.SuppressLint
import app.launch.AppState
import com.android.volley.Response
import com.google.gson.Gson
import com.mileria.hogarlain.net.model.ModServerModel
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import java.io.File
import model.FileGroup
import model.PackFile
import org.json.JSONArray

class ModResponseListener(val fragment: FragmentCatalog) : Response.Listener<JSONArray> {
    @SuppressLint("NotifyDataSetChanged")
    override fun onResponse(response: JSONArray) {
        // Gson parses the array's text with the type from ModServerModelCollection. Each file's
        // fileName is the last segment of its path, so a path ending in ak47-hd.mcpack gives
        // ak47-hd.mcpack.
        val models: Collection<ModServerModel> = Gson().fromJson(response.toString(), ModServerModelCollection().type)
        AppState.modList = models.map { mod ->
            FileGroup(mod.id, mod.titleServerModel.title, mod.contentServerModel.description, mod.imageUrl,
                mod.metaBox.files.map { PackFile(it.name, it.url, File(it.path).name) })
        }
        fragment.modAdapter.items = AppState.modList
        fragment.modAdapter.notifyDataSetChanged()
        fragment.showContent()
    }
}
