/*
 * Every hook is an empty static method, so callers may invoke them in any order at any time, and
 * nothing happens.
 */
package com.lordatec.flynavi.common.util;

/**
 * Hooks of the navigation engine's debug log (engine calls, GPS trace logs). The log is not kept
 * in this build, so there is no directory to prepare, flush, clean or sync.
 */
public class NaviDirectories {

    public static void init() {
    }

    public static void flush() {
    }

    public static void clean() {
    }

    public static void sync() {
    }
}
