/*
 * Gson target holding the download_files list from a post's meta_box.
 */
package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName

class MetaBox(

    @SerializedName("download_files")
    val files: List<FileServerModel>

)
