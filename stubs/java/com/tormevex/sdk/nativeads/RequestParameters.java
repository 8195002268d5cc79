/*
 * Stand-in for the native ad SDK's request parameters (targeting); the stand-in uses none.
 */
package com.tormevex.sdk.nativeads;

public class RequestParameters {
}
