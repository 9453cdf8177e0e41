/*
 * Lists a group's PackFiles in the files dialog and lets one be chosen before download. A tap on a
 * row goes to FileItemClickListener, which sets AppState.currentPack and the adapter's selected
 * index and then rebinds every row, so only that row is highlighted. ConfirmClickListener then
 * either leaves the splash for the catalog, or, once a pack is set, puts a shouldDownload flag on
 * the previous back-stack entry and closes the dialog.
 */
package filelist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppState
import com.mileria.hogarlain.view.files.DialogFiles
import minesoft.gunmods.R
import model.PackFile

class FilesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val files = ArrayList<PackFile>()
    var clickListener: FileItemClickListener? = null
    /**
     * NO_POSITION until the first tap, so no row starts highlighted.
     */
    var selected = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.file_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        view.text = files[position].name
        view.isSelected = position == selected
        // An opaque colour for the selected row and 0, fully transparent, for the others, so a
        // recycled row loses an old highlight.
        view.setBackgroundColor(if (view.isSelected) 0xFFFFC107.toInt() else 0)
        view.setOnClickListener { clickListener?.onItemClick(holder.bindingAdapterPosition) }
    }
}

/**
 * Chooses the tapped file as the pack to download and marks it.
 */
class FileItemClickListener(val dialog: DialogFiles) {
    @SuppressLint("NotifyDataSetChanged")
    fun onItemClick(position: Int) {
        AppState.currentPack = dialog.filesAdapter.files[position]
        dialog.filesAdapter.selected = position
        dialog.filesAdapter.notifyDataSetChanged()
    }
}

/**
 * On the splash it opens the catalog. In the files dialog, with a file chosen, it asks the details
 * screen to download it and closes the dialog.
 */
class ConfirmClickListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (fragment !is DialogFiles) {
            fragment.findNavController().navigate(R.id.action_fragmentSplash_to_fragmentCatalog)
        } else if (AppState.currentPack != null) {
            // The previous entry is the screen that opened the dialog, and setting this key there
            // is how the download is requested.
            fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("shouldDownload", true)
            fragment.dismiss()
        }
    }
}
