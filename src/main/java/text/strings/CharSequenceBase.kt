package text.strings

import d.j_2

/**
 * Open subclass under this name; it adds no members.
 */
open class CharSequenceBase : j_2()
