package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * One downloadable file. Note the server key "ID" is upper-case, unlike the other keys.
 */
class FileServerModel(

    @b_2("ID")
    val id: Int,
    @b_2("name")
    val name: String,
    @b_2("url")
    val url: String,
    @b_2("path")
    val path: String

)
