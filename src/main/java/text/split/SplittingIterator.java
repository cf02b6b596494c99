/*
 * Lazily splits a CharSequence into strings at each '.' character, computing one piece ahead in
 * hasNext and handing it out in next. The int state drives this: hasNext computes when needed and
 * stores the piece in nextValue, while next clears it and marks the iterator not ready so the
 * following hasNext computes again. Empty pieces are produced too: "a.b" yields "a" and "b",
 * "a..b" yields "a", "" and "b", "a." yields "a" and "", and an empty sequence yields one "".
 */
package text.split;

import java.util.NoSuchElementException;

import app.worker.CharMatcher;

import enums.EnumOrdinals;

import java.util.Iterator;

import com.google.common.base.Preconditions;

public final class SplittingIterator implements Iterator {
    public String nextValue;
    /**
     * Only touched through getClass, which throws NullPointerException if it is null; the
     * character test itself is the literal '.'.
     */
    public final CharMatcher separator;
    // 1 = ready, 2 = not ready, 3 = done, 4 = failed
    public int state;
    /**
     * Index where the next search begins; -1 once the last piece has been cut.
     */
    public int offset;
    /**
     * Counts down per piece; when it is 1 the next piece takes all remaining text, and starting at
     * Integer.MAX_VALUE it stops no ordinary split.
     */
    public int limit;
    public final CharSequence sequence;

    public SplittingIterator(CharMatcher factory, CharSequence sequence, CharMatcher separator) {
        this.separator = separator;
        // Starts not ready, so the first hasNext computes the first piece.
        this.state = 2;
        this.offset = 0;
        this.limit = Integer.MAX_VALUE;
        this.sequence = sequence;
    }

    @Override
    public final boolean hasNext() {
        String piece;
        // State 4 is set while a piece is computed, so an exception part way leaves it there and
        // every later call throws IllegalStateException.
        Preconditions.checkState(this.state != 4);
        // Ordinal 0 returns true at once, ordinal 2 returns false, and any other ordinal computes
        // the next piece.
        int stateOrdinal = EnumOrdinals.ordinal(this.state);
        if (stateOrdinal == 0) {
            return true;
        }
        if (stateOrdinal != 2) {
            this.state = 4;
            int offset = this.offset;
            while (true) {
                int end = this.offset;
                if (end == -1) {
                    this.state = 3;
                    piece = null;
                    break;
                }
                CharSequence sequence = this.sequence;
                int length = sequence.length();
                // Accepts end equal to length, the case of a sequence ending in '.', which yields
                // a final empty piece.
                Preconditions.checkPositionIndex(end, length);
                while (true) {
                    if (end >= length) {
                        end = -1;
                        break;
                    }
                    char charAt = sequence.charAt(end);
                    this.separator.getClass();
                    if (charAt == '.') {
                        break;
                    }
                    end++;
                }
                // No '.' left: the piece runs to the end and offset becomes -1, so the next
                // hasNext finishes.
                if (end == -1) {
                    end = sequence.length();
                    this.offset = -1;
                } else {
                    this.offset = end + 1;
                }
                int nextOffset = this.offset;
                if (nextOffset == offset) {
                    // empty piece: step past the separator and search again
                    int bumped = nextOffset + 1;
                    this.offset = bumped;
                    if (bumped > sequence.length()) {
                        this.offset = -1;
                    }
                } else {
                    if (offset < end) {
                        sequence.charAt(offset);
                    }
                    if (end > offset) {
                        sequence.charAt(end - 1);
                    }
                    int remaining = this.limit;
                    if (remaining == 1) {
                        end = sequence.length();
                        this.offset = -1;
                        if (end > offset) {
                            sequence.charAt(end - 1);
                        }
                    } else {
                        this.limit = remaining - 1;
                    }
                    piece = sequence.subSequence(offset, end).toString();
                    break;
                }
            }
            this.nextValue = piece;
            // State 3 comes from the -1 offset check, meaning no piece was found.
            if (this.state == 3) {
                return false;
            }
            this.state = 1;
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Marks not ready so the following hasNext cuts a new piece instead of returning this
            // one again.
            this.state = 2;
            String str = this.nextValue;
            this.nextValue = null;
            return str;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
