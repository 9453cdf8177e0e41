/*
 * Provides index searches on CharSequence. When the receiver is a String and case matters, fast
 * paths delegate to java.lang.String. Other cases step through a clamped index progression and
 * compare characters. lastIndexOf feeds indexOfCharSequence with last set to true, which walks
 * backwards.
 */
package text.strings

fun CharSequence.lastIndex(): Int = length - 1

/**
 * Returns the first index in the walked range where other matches, or -1. Forward searches clamp
 * startIndex up to 0 and endIndex down to length. Backward searches clamp startIndex down to
 * lastIndex and endIndex up to 0, stepping -1.
 */
fun CharSequence.indexOfCharSequence(other: CharSequence, startIndex: Int, endIndex: Int, ignoreCase: Boolean, last: Boolean): Int {
    val indices: IntProgression
    if (!last) {
        indices = IntRange((if (startIndex < 0) 0 else startIndex), (if (endIndex > length) length else endIndex))
    } else {
        val lastIndex = lastIndex()
        indices = IntProgression.fromClosedRange((if (startIndex > lastIndex) lastIndex else startIndex), (if (endIndex < 0) 0 else endIndex), -1)
    }

    if (this is String && other is String) {
        var index = indices.first
        val last = indices.last
         val step = indices.step
        // Skips empty progressions: for an empty receiver the backward range runs from -1 to 0
        // with step -1, so the result is -1.
        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
            while (true) {
                // regionMatches returns false rather than throwing when other would run past the
                // end of this.
                if (other.regionMatchesImpl(0, this, index, other.length, ignoreCase)) return index
                if (index == last) break
                index += step
            }
        }
    } else {
        var index = indices.first
        val last = indices.last
        val step = indices.step
        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
            while (true) {
                // Compares other char by char against this, starting at index
                if (index >= 0 && index <= length - other.length &&
                    (0 until other.length).all { other[it].equals(this[index + it], ignoreCase) }) return index
                if (index == last) break
                index += step
            }
        }
    }

    return -1
}

fun CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int {
    if (!ignoreCase && this is String)
        return (this as java.lang.String).indexOf(char.code, startIndex)

    val chars = charArrayOf(char)
    val lastIndex = lastIndex()
    // Runs only for non-String receivers or ignoreCase, checking each index from the clamped start
    // to the end.
    for (index in (if (startIndex < 0) 0 else startIndex)..lastIndex) {
        val charAtIndex = get(index)
        if (chars.any { it.equals(charAtIndex, ignoreCase) }) return index
    }
    return -1
}

/**
 * For example, "a/b" searched for "/" on the fallback path checks index 2, then 1, and matches at
 * 1.
 */
fun CharSequence.lastIndexOf(string: String, startIndex: Int = lastIndex(), ignoreCase: Boolean = false): Int {
    return if (!ignoreCase && this is String)
        (this as java.lang.String).lastIndexOf(string, startIndex)
    else
        indexOfCharSequence(string, startIndex, 0, ignoreCase, true)
}

public fun String.regionMatchesImpl(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    if (!ignoreCase)
        return this.regionMatches(thisOffset, other, otherOffset, length)

        return (this as java.lang.String).regionMatches(
                ignoreCase,
                thisOffset,
                other,
                otherOffset,
                length
        )

}
