/*
 * Holds an image url with a start and end Date, a display flag that starts true, a create time and
 * a Long continueTime. equals and hashCode both cover all six fields and handle nulls, so
 * instances with the same values match and hash alike in a set or map. toString lists the same
 * fields for logging.
 */
package com.lordatec.flynavi.model;

import java.util.Date;

public final class StartPicInfo {
    private String url;
    private Date startTime;
    private Date endTime;
    private boolean display = true;
    private Date createTime;
    /**
     * A boxed Long, so it may be null. equals and hashCode treat that null like any other object
     * field.
     */
    private Long continueTime;

    public final Long getContinueTime() {
        return this.continueTime;
    }

    public final void setContinueTime(Long continuteTime) {
        this.continueTime = continuteTime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Date getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public final Date getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public final boolean isDisplay() {
        return this.display;
    }

    public final void setDisplay(boolean display) {
        this.display = display;
    }

    public final Date getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Only an exact StartPicInfo passes this check; any other class returns false before the
        // cast.
        if (getClass() != obj.getClass()) {
            return false;
        }
        StartPicInfo other = (StartPicInfo) obj;
        // Every nullable field follows this pattern: null on both sides counts as equal, null on
        // one side fails, and otherwise the field's own equals decides. A startTime null on both
        // objects passes; a startTime null on only one fails.
        if (this.continueTime == null) {
            if (other.continueTime != null) {
                return false;
            }
        } else if (!this.continueTime.equals(other.continueTime)) {
            return false;
        }

        if (this.createTime == null) {
            if (other.createTime != null) {
                return false;
            }
        } else if (!this.createTime.equals(other.createTime)) {
            return false;
        }

        if (this.endTime == null) {
            if (other.endTime != null) {
                return false;
            }
        } else if (!this.endTime.equals(other.endTime)) {
            return false;
        }

        if (this.display != other.display) {
            return false;
        }

        if (this.startTime == null) {
            if (other.startTime != null) {
                return false;
            }
        } else if (!this.startTime.equals(other.startTime)) {
            return false;
        }

        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same six fields that equals compares with a multiplier of 31, so equal objects
        // get equal hashes. A null field contributes 0.
        int result = 1;
        result = 31 * result + (this.continueTime == null ? 0 : this.continueTime.hashCode());
        result = 31 * result + (this.createTime == null ? 0 : this.createTime.hashCode());
        result = 31 * result + (this.endTime == null ? 0 : this.endTime.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = 31 * result + (this.display ? 1231 : 1237);
        result = 31 * result + (this.startTime == null ? 0 : this.startTime.hashCode());
        result = 31 * result + (this.url == null ? 0 : this.url.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Dates print through Date.toString, and null fields print as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("StartPicInfo [");
        buffer.append("url=");
        buffer.append(this.url);
        buffer.append(", startTime=");
        buffer.append(this.startTime);
        buffer.append(", endTime=");
        buffer.append(this.endTime);
        buffer.append(", isDisplay=");
        buffer.append(this.display);
        buffer.append(", createTime=");
        buffer.append(this.createTime);
        buffer.append(", continueTime=");
        buffer.append(this.continueTime);
        buffer.append("]");

        return buffer.toString();
    }
}
