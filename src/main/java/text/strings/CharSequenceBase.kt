package text.strings

/**
 * Open class under this name; it has no members.
 */
open class CharSequenceBase
