package com.uber.sdk.core.client.utils;

import java.util.Collection;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Utility class to help throw meaningful null pointer and illegal state exceptions.
 */
public class Preconditions {

    /**
     * @throws IllegalStateException {@code errorMessage} if {@code ref} is false.
     */
    public static void checkState(boolean ref, @Nonnull String errorMessage) {
        // A false condition throws with the caller's message unchanged; true returns silently.
        if (!ref) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * @throws NullPointerException {@code errorMessage} if {@code ref} is null.
     */
    @Nonnull
    public static <T> T checkNotNull(T ref, @Nonnull String errorMessage) {
        // Returns ref unchanged when non-null, so callers can check and assign in one expression.
        return Objects.requireNonNull(ref, errorMessage);
    }

    /**
     * @throws IllegalStateException if the {@code collection} is {@code null} or empty.
     * @return the collection.
     */
    @Nonnull
    public static <T> Collection<T> checkNotEmpty(Collection<T> collection, @Nonnull String errorMessage) {
        // The null check comes first and && short-circuits, so a null collection fails with
        // IllegalStateException rather than a NullPointerException from isEmpty.
        checkState(collection != null && !collection.isEmpty(), errorMessage);
        return collection;
    }

}
