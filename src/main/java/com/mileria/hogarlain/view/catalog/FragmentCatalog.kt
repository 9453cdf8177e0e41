/*
 * Shows the mod catalog as a list with a banner ad and a progress bar. When the adapter has no
 * items, it builds a posts query from the mode_ids string and a base URL chosen by system
 * language. It sends this as one Volley request whose listeners receive this fragment. Otherwise
 * it shows the list at once. Tapping a mod shows a transition ad, stores that mod in AppState and
 * navigates to the details screen.
 */
package com.mileria.hogarlain.view.catalog

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launch.AppState
import app.modlist.ModBackListener
import app.modlist.ModClickListener
import app.modlist.ModErrorListener
import app.modlist.ModListAdapter
import app.modlist.ModResponseListener
import banner.LayoutListener
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdView
import minesoft.gunmods.R
import tracking.Tracker
import y1.AdsManager

class FragmentCatalog: Fragment() {



    /**
     * Belongs to the fragment instance, not the view. If the instance is reused when its view is
     * recreated, items already loaded remain and the request below is skipped.
     */
    val modAdapter = ModListAdapter()
    /**
     * Set in onViewCreated. showContent must not run before that.
     */
    lateinit var recyclerViewMods: RecyclerView
    lateinit var progressBarCatalog: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.catalog_screen, container, false)
    }

    @SuppressLint("CutPasteId", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layout = view.findViewById<FrameLayout>(R.id.bannerLayout)
        progressBarCatalog = view.findViewById(R.id.progressBarCatalog)
        recyclerViewMods = view.findViewById(R.id.recyclerViewMods)
        recyclerViewMods.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewMods.adapter = modAdapter

        modAdapter.clickListener = ModClickListener {
            AdsManager.showTransitionAd(requireActivity())
            // The click value is used as an index into the adapter's items.
            AppState.currentMod = modAdapter.items[it]
            findNavController().navigate(R.id.action_fragmentCatalog_to_fragmentDetails)
        }

        val tracker = Tracker()
        AdView(requireActivity()).also { banner->
            layout.addView(banner)
            val viewTreeObserver = layout.viewTreeObserver
            // Each onViewCreated call adds a new AdView and a new layout listener to the
            // container.
            viewTreeObserver.addOnGlobalLayoutListener(
                LayoutListener(
                    tracker,
                    banner,
                    this@FragmentCatalog,
                    layout
                )
            )
        }

        if (modAdapter.items.isNullOrEmpty()) {
            val modIds = requireContext().resources.getString(R.string.mode_ids)
            // Checks only the first locale of the device configuration, not the app's. A "ru"
            // language picks the first encoded base, and any other language picks the second.
            val byteArray = if (ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0).language == "ru") {
                Base64.decode("MF8wLWh0dHBzOi8vbHVja3ltb2RzLnJ1L3J1L3dwLWpzb24vd3AvdjIv", Base64.URL_SAFE)
            } else {
                Base64.decode("MF8wLWh0dHBzOi8vbHVja3ltb2RzLnJ1L3dwLWpzb24vd3AvdjIv", Base64.URL_SAFE)
            }
            // The decoded value carries a 4-character prefix that is skipped. The catalog.url
            // system property, when set, replaces it.
            val decoded = System.getProperty("catalog.url") ?: String(byteArray, Charsets.UTF_8).substring(4)
            // With orderby=include, posts come back in the order their ids appear in mode_ids, at
            // most 100 of them.
            val url = "${decoded}posts?include=$modIds&per_page=100&orderby=include"
            // Each load creates a new request queue, stopped once its request ends. Both listeners
            // get this fragment to update its views.
            Volley.newRequestQueue(requireContext()).apply {
                addRequestEventListener { _, event -> if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) stop() }
            }.add(
                JsonArrayRequest(
                    Request.Method.GET,
                    url,
                    null,
                    ModResponseListener(this),
                    ModErrorListener(this)
                )
            )
        } else {
            showContent()
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not pile up on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            ModBackListener(this@FragmentCatalog)
        )
    }

    /**
     * Swaps the progress bar for the list. INVISIBLE keeps the bar's space in the layout.
     */
    fun showContent(){
        progressBarCatalog.visibility = View.INVISIBLE
        recyclerViewMods.visibility = View.VISIBLE
    }



    companion object {
        const val defaultIndex = 0
    }
}
