package com.sollalia.shaded.org.apache.commons.lang3.function;

/**
 * Like {@link java.util.function.Function} but with constraints.
 * <p>
 * FailableToBooleanFunction defines a <em>functional interface</em> from Object to {@code boolean}.
 * </p>
 *
 * <p>
 * This is a {@link FunctionalInterface} whose functional method is {@link #applyAsBoolean(Object)}.
 * </p>
 *
 * @param <T> the type of the input to the function
 * @param <E> The kind of thrown exception or error.
 */
@FunctionalInterface
public interface FailableToBooleanFunction<T, E extends Throwable> {


    /**
     * Constant that implements the {@code FailableToBooleanFunction} interface and always returns the default value
     * boolean {@code false}.
     */
    FailableToBooleanFunction NOP = t -> false;

    /**
     * Returns the NOP singleton.
     *
     * @param <T> the type of the input to the function
     * @param <E> The kind of thrown exception or error.
     * @return The NOP singleton.
     */
    static <T, E extends Throwable> FailableToBooleanFunction<T, E> nop() {
        // Returns the raw constant through an unchecked conversion. One shared instance serves
        // every T and E because NOP never reads its argument and never throws, so callers always
        // get the same object.
        return NOP;
    }


    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @return the function result
     * @throws E Thrown when the function fails.
     */
    boolean applyAsBoolean(T t) throws E;
}
