/*
 * CodedException with only the implicit no-argument constructor, so its code is always -1.
 */
package com.lordatec.flynavi.exception;

public final class ServerException extends CodedException {

}
