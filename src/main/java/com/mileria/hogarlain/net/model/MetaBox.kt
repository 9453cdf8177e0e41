package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Wraps the meta box's "download_files" list of file entries.
 */
class MetaBox(

    @b_2("download_files")
    val files: List<FileServerModel>

)
