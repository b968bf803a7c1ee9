/*
 * Checked application exception with optional message or cause and no state of its own.
 */
package com.lordatec.flynavi.exception;

public class FlynaviException extends Exception {

    public FlynaviException() {
    }

    public FlynaviException(String msg) {
        super(msg);
    }

    public FlynaviException(Throwable e) {
        super(e);
    }
}
