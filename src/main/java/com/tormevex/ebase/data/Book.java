package com.tormevex.ebase.data;

/**
 * A book under its ebase name: the same class as {@link com.tormevex.tbook.online.data.Book}
 * (title, cover, subtitle and category), which the history keeps.
 */
public class Book extends com.tormevex.tbook.online.data.Book {
}
