package com.mileria.hogarlain.net.model

import o5.b_2

/**
 * Maps the post title's "rendered" field to title.
 */
class TitleServerModel(

    @b_2("rendered")
    val title: String

)
