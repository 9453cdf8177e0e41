/*
 * Shows a two-column grid of the files of the mod currently held in AppState, after clearing
 * AppState.currentPack and the busy flag. It wires a FilesAdapter to the grid, gives the adapter
 * an item click listener bound to this dialog, copies in the matching mod's files and attaches a
 * ConfirmClickListener to the confirm button.
 */
package com.mileria.hogarlain.view.files

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import filelist.ConfirmClickListener
import filelist.FileItemClickListener
import filelist.FilesAdapter
import minesoft.gunmods.R
import app.launch.AppState

class DialogFiles : DialogFragment(R.layout.fragment_files) {

    lateinit var recyclerViewFiles: RecyclerView

    val filesAdapter: FilesAdapter = FilesAdapter()

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppState.currentPack = null
        AppState.busy = false
        recyclerViewFiles = view.findViewById(R.id.recyclerViewFiles)
        recyclerViewFiles.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewFiles.adapter = filesAdapter
        filesAdapter.clickListener = FileItemClickListener(this)
        // This throws if AppState.currentMod is null, so a mod must be set before the dialog
        // opens. A mod id missing from modList gives null files and leaves the grid empty.
        val currentModId = AppState.currentMod!!.id
        val files = AppState
            .modList
            .firstOrNull { it.id == currentModId }
            ?.files
        
        if (!files.isNullOrEmpty()) {
            filesAdapter.files.addAll(files)
            filesAdapter.notifyDataSetChanged()
        }
        view.findViewById<Button>(R.id.buttonConfirm).setOnClickListener(ConfirmClickListener(this))
    }
}
