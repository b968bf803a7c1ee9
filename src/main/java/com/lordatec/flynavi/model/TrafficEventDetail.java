/*
 * Carries text about one traffic event: a road attribute, a detail, a description, and three
 * content strings named sms, weixin and weibo. Only the three content strings have getters, so
 * roadAttribute, detail and description come back out only through toString. toString joins all
 * six fields and prints null for any field not set.
 */
package com.lordatec.flynavi.model;

public final class TrafficEventDetail {
    private String roadAttribute;
    private String detail;
    private String description;
    private String smsContent;
    private String weixinContent;
    private String weiboContent;

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getSmsContent() {
        return this.smsContent;
    }

    public final void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public final String getWeixinContent() {
        return this.weixinContent;
    }

    public final void setWeixinContent(String weixinContent) {
        this.weixinContent = weixinContent;
    }

    public final String getWeiboContent() {
        return this.weiboContent;
    }

    public final void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setRoadAttribute(String roadAttribute) {
        this.roadAttribute = roadAttribute;
    }

    @Override
    public final String toString() {
        return "TrafficEventDetail [roadAttribute=" + this.roadAttribute + ", detail=" +
                this.detail + ", description=" + this.description + ", smsContent=" +
                this.smsContent + ", weixinContent=" + this.weixinContent + ", weiboContent=" +
                this.weiboContent + "]";
    }
}
