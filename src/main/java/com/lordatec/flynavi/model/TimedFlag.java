/*
 * Adds to BaseInfo a boolean enabled flag and a long updatedAt, starting at false and 0.
 * setEnabled does not touch updatedAt.
 */
package com.lordatec.flynavi.model;

public final class TimedFlag extends BaseInfo {
    private long updatedAt = 0L;
    private boolean enabled = false;

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setEnabled(boolean isOpen) {
        this.enabled = isOpen;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
