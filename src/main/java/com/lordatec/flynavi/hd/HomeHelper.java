/*
 * A final class with no members, so it holds no state or behaviour.
 */
package com.lordatec.flynavi.hd;

 public final class HomeHelper {
}
