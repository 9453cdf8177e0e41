package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Maps the post content's "rendered" field to description.
 */
class ContentServerModel(

    @b_2("rendered")
    val description: String

)
