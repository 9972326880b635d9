package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.pool.Pool;

/**
 * Creates the objects of a {@link Pool}, e.g. its connections.
 */
public interface Factory<T> {

    T create(Pool<?> pool);
}
