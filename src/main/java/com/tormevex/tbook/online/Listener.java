package com.tormevex.tbook.online;

/**
 * Receives the one result of a data call (BookDataMan's Listener forms).
 */
public interface Listener<T> {

    /**
     * Called with the result; see the data call for when it may be null.
     */
    void handle(T t);
}
