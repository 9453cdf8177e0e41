/*
 * Binds a list of FileGroup items to RecyclerView rows that show a name and a picture loaded by
 * Picasso. Each ModViewHolder receives the adapter's clickListener when it is created. It attaches
 * one listener to the whole row and another to its download button, and both are given the holder
 * itself.
 */
package app.modlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import minesoft.gunmods.R
import model.FileGroup

class ModListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured when each holder is created, so it must be set before rows are first laid out;
     * holders created earlier keep the old value.
     */
    var clickListener: ModClickListener? = null
    /**
     * Replacing items does not notify the adapter by itself.
     */
    var items: List<FileGroup> = ArrayList()

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val modHolder = holder as ModViewHolder
        val item = items[position]

        modHolder.nameView?.text = item.name
        // With a null or empty path no load starts and the ImageView is left unchanged.
        if (!item.picturePath.isNullOrEmpty()) {
            Picasso.get().load(item.picturePath)
                .placeholder(R.drawable.mod_placeholder)
                .into(modHolder.pictureView);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ModViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mod_item_layout, parent, false),
            clickListener
        )

    class ModViewHolder(view: View, clickListener: ModClickListener?) : RecyclerView.ViewHolder(view) {
        @JvmField
        var pictureView: ImageView? = view.findViewById(R.id.imageViewModItemPicture)

        @JvmField
        var nameView: TextView? = view.findViewById(R.id.textViewModItemName)

        @JvmField
        var downloadButton: MaterialButton? = view.findViewById(R.id.buttonModItemDownload)

        init {
            view.setOnClickListener(ItemClickListener(clickListener, this))
            downloadButton?.setOnClickListener(DownloadClickListener(clickListener, this))
        }
    }
}
