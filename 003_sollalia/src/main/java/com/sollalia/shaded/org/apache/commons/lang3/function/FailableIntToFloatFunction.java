package com.sollalia.shaded.org.apache.commons.lang3.function;

/**
 * Like {@link java.util.function.IntToDoubleFunction} but with constraints.
 * <p>
 * IntToFloatFunction defines a <em>functional interface</em> from {@code int} to {@code float}.
 * </p>
 *
 * <p>
 * This is a {@link FunctionalInterface} whose functional method is {@link #applyAsFloat(int)}.
 * </p>
 *
 * @param <E> The kind of thrown exception or error.
 */
@FunctionalInterface
public interface FailableIntToFloatFunction<E extends Throwable> {

    /**
     * Constant that implements the {@code FailableIntToFloatFunction} interface and always returns the default value
     * Float {@code 0.0}.
     */
    FailableIntToFloatFunction NOP = t -> 0.0f;

    /**
     * Returns the NOP singleton.
     *
     * @param <E> The kind of thrown exception or error.
     * @return The NOP singleton.
     */
    static <E extends Throwable> FailableIntToFloatFunction<E> nop() {
        // Returns the raw constant through an unchecked conversion. One shared instance fits every
        // E because NOP ignores its argument and never throws, so each call yields the same
        // object.
        return NOP;
    }

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @return the function result
     * @throws E Thrown when the function fails.
     */
    float applyAsFloat(int t) throws E;
}
