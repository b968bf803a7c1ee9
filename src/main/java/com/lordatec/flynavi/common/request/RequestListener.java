/*
 * Declares a listener type with no methods.
 */
package com.lordatec.flynavi.common.request;

public interface RequestListener {
}
