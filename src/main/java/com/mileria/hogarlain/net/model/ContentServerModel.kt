package com.mileria.hogarlain.net.model

import o5.b_2

/**
 * Maps the post content's "rendered" field to description.
 */
class ContentServerModel(

    @b_2("rendered")
    val description: String

)
