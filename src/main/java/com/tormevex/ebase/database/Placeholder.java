/*
 * An empty public class with only the default constructor.
 */
package com.tormevex.ebase.database;

public class Placeholder {
}
