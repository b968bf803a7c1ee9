/*
 * FlynaviException subclass offering only a no-argument or a message constructor.
 */
package com.lordatec.flynavi.exception;

public final class SimpleException extends FlynaviException {

    public SimpleException() {
    }

    public SimpleException(String msg) {
        super(msg);
    }

}
