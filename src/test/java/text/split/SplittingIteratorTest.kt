/*
 * Checks that SplittingIterator yields each dot-separated piece, empty ones included, and keeps
 * the Iterator contract once it is exhausted or has failed.
 */
package text.split

import location.mode.GpsMode
import org.junit.Assert.*
import org.junit.Test

class SplittingIteratorTest {
    private fun split(s: String) = SplittingIterator(GpsMode.FACTORY, s, GpsMode.FACTORY).asSequence().toList()

    @Test
    fun splitsAtEveryDotKeepingEmptyPieces() {
        assertEquals(listOf("a", "", "b"), split("a..b"))
        assertEquals(listOf("a", ""), split("a."))
        // Even empty input gives one piece, so the iterator never yields nothing.
        assertEquals(listOf(""), split(""))
        assertEquals(listOf("", "x", "y"), split(".x.y"))
        val done = SplittingIterator(GpsMode.FACTORY, "a", GpsMode.FACTORY)
        assertEquals("a", done.next())
        assertFalse(done.hasNext())
        // Once the iterator is exhausted, next throws instead of returning null.
        assertThrows(NoSuchElementException::class.java) { done.next() }
        assertThrows(UnsupportedOperationException::class.java) { done.remove() }
        // A search that failed leaves the iterator failed for good.
        val failed = SplittingIterator(GpsMode.FACTORY, "a.b", null)
        // With null as the third argument, the first call surfaces the NullPointerException and
        // later calls give IllegalStateException.
        assertThrows(NullPointerException::class.java) { failed.hasNext() }
        assertThrows(IllegalStateException::class.java) { failed.hasNext() }
    }
}
