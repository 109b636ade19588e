/*
 * Pins down Preconditions' three checks. checkState throws IllegalStateException carrying the
 * given message only when the condition is false. checkNotNull returns its argument itself or
 * throws NullPointerException with the message. checkNotEmpty returns the same collection or
 * throws IllegalStateException for an empty one.
 */
package com.uber.sdk.core.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PreconditionsTest {

    @Test
    public void checkStateThrowsWithTheMessageOnlyWhenFalse() {
        Preconditions.checkState(true, "unused");
        assertEquals("not ready", assertThrows(IllegalStateException.class, () -> Preconditions.checkState(false, "not ready")).getMessage());
    }

    @Test
    public void checkNotNullReturnsTheValueOrThrows() {
        String value = "value";
        assertSame(value, Preconditions.checkNotNull(value, "unused"));
        assertEquals("missing", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null, "missing")).getMessage());
    }

    @Test
    public void checkNotEmptyRejectsNullAndEmptyCollections() {
        List<String> one = List.of("a");
        assertSame(one, Preconditions.checkNotEmpty(one, "unused"));
        assertEquals("empty", assertThrows(IllegalStateException.class, () -> Preconditions.checkNotEmpty(new ArrayList<String>(), "empty")).getMessage());
        // A null collection also gives IllegalStateException, not NullPointerException, with the
        // caller's message.
        assertEquals("null", assertThrows(IllegalStateException.class, () -> Preconditions.checkNotEmpty(null, "null")).getMessage());
    }
}
