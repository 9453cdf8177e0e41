/*
 * Routes taps from catalog rows and their download buttons to one position-based callback, and
 * makes back on the catalog finish the activity. Both click classes read the holder's
 * bindingAdapterPosition when the tap happens, so the index reported is the row's current adapter
 * position.
 */
package app.modlist

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import com.mileria.hogarlain.view.catalog.FragmentCatalog

fun interface ModClickListener {
    fun onModClick(position: Int)
}

/**
 * Reports the holder's position to the catalog's listener.
 */
open class ItemClickListener(val clickListener: ModClickListener?, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        clickListener?.onModClick(holder.bindingAdapterPosition)
    }
}

class DownloadClickListener(clickListener: ModClickListener?, holder: RecyclerView.ViewHolder) :
    ItemClickListener(clickListener, holder)

/**
 * Back on the catalog leaves the app.
 */
class ModBackListener(val fragment: FragmentCatalog) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
