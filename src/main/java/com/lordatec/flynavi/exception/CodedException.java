/*
 * Checked exception that can carry an integer error code. The code stays -1 unless the int
 * constructor is used, because the message and cause constructors leave it untouched.
 */
package com.lordatec.flynavi.exception;

/**
 * 携带错误码的异常类型
 */
public class CodedException extends Exception {

    private int code = -1;

    public CodedException() {
    }

    public CodedException(int errCode) {
        code = errCode;
    }

    public CodedException(String msg) {
        super(msg);
    }


    public CodedException(String msg, Throwable cause) {
        super(msg, cause);
    }


    public CodedException(Throwable e) {
        super(e);
    }

    public final int getCode() {
        return code;
    }
}
