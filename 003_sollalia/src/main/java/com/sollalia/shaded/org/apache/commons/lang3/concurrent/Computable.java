package com.sollalia.shaded.org.apache.commons.lang3.concurrent;

/**
 * Computes an output value from an input value.
 *
 * @param <I> The input type
 * @param <O> the output type
 */
@FunctionalInterface
public interface Computable<I, O> {

    /**
     * Computes the value.
     * @param arg the argument used to compute the value
     * @return the computed value
     * @throws InterruptedException if the execution is interrupted
     */
    O compute(I arg) throws InterruptedException;
}
