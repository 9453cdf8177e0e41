/*
 * Subclassing TypeToken keeps the generic type Collection<ModServerModel> available at runtime for
 * Gson deserialization.
 */
package app.modlist

import com.mileria.hogarlain.net.model.ModServerModel
import com.google.gson.reflect.TypeToken

class ModServerModelCollection : TypeToken<Collection<ModServerModel>>()
