package com.tormevex.etool.util;

import com.tormevex.base.util.ToastUtils;

/**
 * The toast helper under its etool name: the same as {@link ToastUtils}, whose show(String) shows
 * a short toast on the application context.
 */
public class ToastUtils2 extends ToastUtils {
}
