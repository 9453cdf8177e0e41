/*
 * Wraps an iterator as a Sequence that can be iterated once; a second iteration throws
 * IllegalStateException.
 */
package util.sequence

open class SequenceUtils {
    companion object {

        @JvmStatic
        fun <T>asSequence(iterator: Iterator<T>) = Sequence { iterator }.constrainOnce()
    }
}
