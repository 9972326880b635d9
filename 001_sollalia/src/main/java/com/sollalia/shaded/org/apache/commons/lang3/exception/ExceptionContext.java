package com.sollalia.shaded.org.apache.commons.lang3.exception;

import com.sollalia.shaded.org.apache.commons.lang3.tuple.Pair;

import java.util.List;
import java.util.Set;

/**
 * <p>If an {@link Exception} implements this interface then it
 * contains a context consisting of label/value pairs
 * which to record and extract information which can be used to understand
 * the conditions in force when the Exception was thrown.</p>
 */
public interface ExceptionContext {

    /**
     * <p>Adds a context value with the specified label to the exception.</p>
     *
     * @param label  the label to use for the context, may be null
     * @param value  the value to be stored, may be null
     * @return <code>this</code>, for method chaining, not null
     */
    ExceptionContext addContextValue(String label, Object value);

    /**
     * <p>
     * Sets a context value with the specified label on the exception. If
     * a context value was found for the specified label, then it replaces
     * the first found instance.
     * </p>
     *
     * @param label
     *            the label of the new context value, may be <b>null</b>
     * @param value
     *            the context value, may be <b>null</b>
     * @return <code>this</code>, for method chaining, not null
     */
    ExceptionContext setContextValue(String label, Object value);

    /**
     * <p>Gets the context values associated with the specified label.</p>
     *
     * @param label  the label to get the context values for, may be null
     * @return the values for the label, never null
     */
    List<Object> getContextValues(String label);

    /**
     * <p>
     * Gets the first context value associated with the label.
     * </p>
     *
     * @param label
     *            the label of the context value to be returned, may be
     *            <b>null</b>
     * @return the first context value associated with the label. If there are
     *         multiple values associated with the label, only the first one is
     *         returned by this method.
     */
    Object getFirstContextValue(String label);

    /**
     * <p>Gets the set of labels from the contextual data.</p>
     *
     * @return A set of labels from the contextual data, never null
     */
    Set<String> getContextLabels();

    /**
     * <p>Gets the context label/value pairs in creation order.</p>
     *
     * @return A list pairs of labels and values from the context, never null
     */
    List<Pair<String, Object>> getContextEntries();

    /**
     * <p>Builds the full formatted message including stacktraces and nested exception
     * messages if possible.</p>
     *
     * This method uses the exception context information to enhance the reported
     * exception stacktrace otherwise delegates to its super class.
     *
     * @return
     *        the formatted message with nested stacktraces, <code>null</code>
     *        if the exception has no message.
     * @see ExceptionUtils#getMessage
     * @see ExceptionUtils#getRootCauseMessage
     */
    String getFormattedExceptionMessage(String baseMessage);
}
