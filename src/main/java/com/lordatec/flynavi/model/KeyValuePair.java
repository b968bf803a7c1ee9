/*
 * Mutable triple of strings: a key, its value and an extra. Each has a plain getter and setter
 * with no validation, so any of them may be null.
 */
package com.lordatec.flynavi.model;

public final class KeyValuePair {
    private String extra;
    private String key;
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
