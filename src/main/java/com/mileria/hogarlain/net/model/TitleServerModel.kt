/*
 * Gson target for a post's title object, taking its rendered text.
 */
package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName

class TitleServerModel(

    @SerializedName("rendered")
    val title: String

)
