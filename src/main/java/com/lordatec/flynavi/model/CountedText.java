/*
 * Text holder with an int count and index. The text constructor assigns the field directly, so it
 * skips the trimming done by TextHolder.setText, and it sets index to 0.
 */
package com.lordatec.flynavi.model;

public final class CountedText extends TextHolder {
    private int count;
    private int index;

    public CountedText() {
    }

    public CountedText(String text) {
        this.text = text;
        this.index = 0;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
