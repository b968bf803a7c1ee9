/*
 * Checked exception with no message, cause or state of its own.
 */
package com.lordatec.flynavi.exception;

public final class UnknownException extends Exception {


}
