/*
 * Pairs an int color with a float length. toString writes tagged values, so length 1.5 and color 3
 * print "[TmcToolItem][length]1.5[color]3".
 */
package com.lordatec.flynavi.model;

public final class TmcToolItem {
    private int color;
    private float length;

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final float getLength() {
        return this.length;
    }

    public final void setLength(float length) {
        this.length = length;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("[TmcToolItem]").append("[length]").append(this.length)
                .append("[color]").append(this.color).toString();
    }
}
