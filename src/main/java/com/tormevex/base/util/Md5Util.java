package com.tormevex.base.util;

/**
 * MD5 hashing for the base layer. The same helper already stands in
 * com.tormevex.tbook.local.data.Md5Util; this name inherits its static MD5(String), which gives
 * 32 upper-case hex digits, so both names hash alike.
 */
public class Md5Util extends com.tormevex.tbook.local.data.Md5Util {
}
