/*
 * Runs the string search helpers from text.strings and the argument checks, char comparison and
 * one-shot sequence from util on small inputs, and checks each result.
 */
package text

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import text.strings.indexOf
import text.strings.indexOfCharSequence
import text.strings.lastIndexOf
import util.checkArgument
import util.checkRadix
import util.equals
import util.sequence.SequenceUtils

class HelpersTest {
    @Test
    fun stringSearchesClampTheirBoundsAndMayIgnoreCase() {
        assertEquals(3, "a/b/c".lastIndexOf("/"))
        assertEquals(1, "abc".indexOfCharSequence("B", 0, 3, true, false))
        assertEquals(-1, "abc".indexOfCharSequence("B", 0, 3, false, false))
        // Start -5 and end 99 lie outside "abc" but are clamped to 0 and 3, so "B" is still found
        // at 1 when case is ignored.
        assertEquals(1, StringBuilder("abc").indexOfCharSequence("B", -5, 99, true, false))
        assertEquals(0, "abc".indexOfCharSequence("a", -5, 99, false, false))
        // With the last flag set, the search runs from start down to end: start 99 clamps to 2 and
        // finds "c" there, while 0 down to 2, two lines below, covers no index and gives -1.
        assertEquals(2, "abc".indexOfCharSequence("c", 99, -5, false, true))
        assertEquals(-1, "abc".indexOfCharSequence("a", 2, 1, false, false))
        assertEquals(-1, "abc".indexOfCharSequence("c", 0, 2, false, true))
        assertEquals(-1, "".indexOfCharSequence("a", 0, 0, false, false))
        assertEquals(1, "aBc".indexOf('b', ignoreCase = true))
        assertEquals(1, StringBuilder("a/b").indexOf('/'))
    }

    @Test
    fun utilChecksAndSequences() {
        assertEquals("radix 40 was not in valid range 2..36", assertThrows(IllegalArgumentException::class.java) { checkRadix(40) }.message)
        assertEquals(16, checkRadix(16))
        assertEquals("null", assertThrows(IllegalArgumentException::class.java) { checkArgument(false, null) }.message)
        assertTrue('a'.equals('A', ignoreCase = true))
        assertFalse('a'.equals('A', ignoreCase = false))
        val once = SequenceUtils.asSequence(listOf(1, 2).iterator())
        assertEquals(listOf(1, 2), once.toList())
        // The sequence wraps a single iterator, so it can be walked only once, and a second toList
        // throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { once.toList() }
    }
}
