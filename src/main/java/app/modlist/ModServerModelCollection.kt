package app.modlist

import com.mileria.hogarlain.net.model.ModServerModel
import com.google.gson.reflect.TypeToken as a_2

/**
 * Fixes the type argument to a collection of ModServerModel.
 */
class ModServerModelCollection : a_2<Collection<ModServerModel>>()
