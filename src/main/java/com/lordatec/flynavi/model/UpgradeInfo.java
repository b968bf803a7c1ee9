/*
 * Serializable record of an upgrade: a type, a version id, a version string, a url and a
 * description. type starts as 3 while the other fields start null. version can be set, but only
 * toString reads it.
 */
package com.lordatec.flynavi.model;

import java.io.Serializable;

public final class UpgradeInfo implements Serializable {
    /**
     * Integer.valueOf(3) returns the cached boxed instance. The boxed types let versionId, and
     * type after setType(null), hold null.
     */
    private Integer type = Integer.valueOf(3);
    private Integer versionId = null;
    private String describe = null;
    private String url = null;
    private String version = null;

    public final void setVersion(String version) {
        this.version = version;
    }

    public final Integer getVersionId() {
        return this.versionId;
    }

    public final void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setDescribe(String describe) {
        this.describe = describe;
    }

    public final String getDescribe() {
        return this.describe;
    }

    @Override
    public final String toString() {
        return "UpgradeInfo [type=" + this.type + ", sersionId=" + this.versionId + ", version=" +
                this.version + ", url=" + this.url + ", describe=" + this.describe + "]";
    }
}
