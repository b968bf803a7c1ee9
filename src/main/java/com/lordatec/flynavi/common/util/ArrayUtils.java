/*
 * Emptiness checks for object arrays in which null counts as empty, so isNotEmpty(null) is false.
 */
package com.lordatec.flynavi.common.util;

/**
 * Array helpers.
 */
public final class ArrayUtils {
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotEmpty(Object[] array) {
		return !isEmpty(array);
	}
}
