/*
 * Single-method converter from a JSON string to an application object, returned as Object, so
 * callers cast it.
 */
package com.tormevex.base.http;

public interface IHttpJsonConvert {
    Object convert(String json);
}
