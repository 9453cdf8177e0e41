package com.mileria.hogarlain.net.model

import o5.b_2

/**
 * Wraps the meta box's "download_files" list of file entries.
 */
class MetaBox(

    @b_2("download_files")
    val files: List<FileServerModel>

)
