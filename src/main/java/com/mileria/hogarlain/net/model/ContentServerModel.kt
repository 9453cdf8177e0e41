/*
 * Gson target for a post's content object, taking its rendered text.
 */
package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName

class ContentServerModel(

    @SerializedName("rendered")
    val description: String

)
