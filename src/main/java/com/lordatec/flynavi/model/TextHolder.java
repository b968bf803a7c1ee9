/*
 * Holds one string. setText stores it trimmed, so passing null throws NullPointerException.
 */
package com.lordatec.flynavi.model;

public class TextHolder {
    protected String text;

    public final String getText() {
        return this.text;
    }

    public final void setText(final String text) {
        this.text = text.trim();
    }
}
