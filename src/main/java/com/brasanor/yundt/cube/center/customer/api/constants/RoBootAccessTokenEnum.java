/*
 * Lists the alert robot settings for store–seller relation monitoring. Each constant bundles an
 * access token value, a message content model, a title and a description.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 钉钉告警机器人
 */
public enum RoBootAccessTokenEnum {

    /**
     * Both constants use the actionCard content model and differ in token, title and description.
     * One covers building the seller–store relation; the other covers automatic updates when a
     * store changes.
     */
    STORE_SELLER_RELATION_ROBOOT("store-seller-relation", "actionCard", "门店商家关系监控告警", "构建商家管辖药店关系"),
    STORE_SELLER_RELATION_AUTO_ROBOOT("store-seller-relation-auto", "actionCard", "门店商家关系自动监控告警", "门店变更更新商家管辖关系");

    private final String accessToken;

    private final String contentModel;

    private final String title;

    private final String desc;

    RoBootAccessTokenEnum(String accessToken, String contentModel, String title, String desc) {
        this.accessToken = accessToken;
        this.contentModel = contentModel;
        this.title = title;
        this.desc = desc;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getContentModel() {
        return contentModel;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
