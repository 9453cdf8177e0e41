package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Maps the post title's "rendered" field to title.
 */
class TitleServerModel(

    @b_2("rendered")
    val title: String

)
