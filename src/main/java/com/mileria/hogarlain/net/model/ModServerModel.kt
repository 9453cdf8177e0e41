/*
 * Gson target for one post in the catalog response. It nests the post's rendered title, rendered
 * content, featured image URL and download files.
 */
package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName

class ModServerModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val titleServerModel: TitleServerModel,
    @SerializedName("content")
    val contentServerModel: ContentServerModel,
    @SerializedName("jetpack_featured_media_url")
    val imageUrl: String,
    @SerializedName("meta_box")
    val metaBox: MetaBox,


)
