package com.tormevex.tbook.online;

/**
 * Receives the single result of a background request; the value may be null when the request
 * failed.
 */
public interface Listener<T> {

    /**
     * Called once with the result, or with null on failure.
     */
    void handle(T result);
}
