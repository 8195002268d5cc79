/*
 * Callback receiving an open result and the book, null when opening failed.
 */
package com.tormevex.tbook.local.data;

public interface OpenBookListener {
    public void open(OpenBookResult result, LocalBook book);
}
