/*
 * Gson target for one downloadable file entry, mapping its ID, name, url and path keys.
 */
package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName

class FileServerModel(

    @SerializedName("ID")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("path")
    val path: String

)
