package com.mileria.hogarlain.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * One post from the catalog response. Title, content and meta box arrive as nested objects.
 */
class ModServerModel(
    @b_2("id")
    val id: Int,
    @b_2("title")
    val titleServerModel: TitleServerModel,
    @b_2("content")
    val contentServerModel: ContentServerModel,
    @b_2("jetpack_featured_media_url")
    val imageUrl: String,
    @b_2("meta_box")
    val metaBox: MetaBox,


)
