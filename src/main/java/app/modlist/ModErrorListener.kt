package app.modlist

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.mileria.hogarlain.view.catalog.FragmentCatalog

/**
 * Ends the spinner on a failed request; the list stays empty.
 */
class ModErrorListener(val fragment: FragmentCatalog) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Log.w("ModErrorListener", "Catalog request failed", error)
        fragment.showContent()
    }
}
