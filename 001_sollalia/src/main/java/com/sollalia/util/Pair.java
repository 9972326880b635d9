/*
 * Holds two final references, either of which may be null, and compares, hashes and prints them as
 * one unit.
 */
package com.sollalia.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values kept together.
 */
public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final F first;
    private final S second;

    public Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return this.first;
    }

    public S getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(final Object o) {
        // Any Pair subtype matches and type arguments are not checked, so a Pair<String, Integer>
        // and a Pair<Object, Object> holding equal values are equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(this.first, other.first) && Objects.equals(this.second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
