package text.strings

/**
 * Open subclass under this name; it adds no members.
 */
open class CharSequenceBase
