package com.hihonor.assistant.cardmgrsdk.model;

import java.util.HashMap;

/**
 * One card display request, as built by CardDispReqJsBuilder or CardDispReqWidgetBuilder. It keeps
 * the builder's values, so a builder made from it (the copy constructors) starts from them.
 */
public class CardDisplayRequestArg {
    private final String business;
    private final String businessId;
    private final String businessParams;
    private final String detailType;
    private final long endTime;
    private final HashMap<String, String> extras;
    private final int operation;
    private final String type;
    private final long versionCode;
    private final String viewData;
    private final String widgetPackage;

    /**
     * The extras are copied, so later puts on the builder do not change this request.
     */
    public CardDisplayRequestArg(AbstractCardDispReqBuilder<?> builder) {
        this.business = builder.getBusiness();
        this.businessId = builder.getBusinessId();
        this.businessParams = builder.getBusinessParams();
        this.detailType = builder.getDetailType();
        this.endTime = builder.getEndTime();
        this.operation = builder.getOperation();
        this.type = builder.getType();
        this.versionCode = builder.getVersionCode();
        this.viewData = builder.getViewData();
        this.widgetPackage = builder.getWidgetPackage();
        builder.checkNotNull();
        this.extras = new HashMap<>(builder.getExtras());
    }

    public String getBusiness() {
        return this.business;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getBusinessParams() {
        return this.businessParams;
    }

    public String getDetailType() {
        return this.detailType;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    @Deprecated
    public int getOperation() {
        return this.operation;
    }

    public String getType() {
        return this.type;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public String getViewData() {
        return this.viewData;
    }

    public String getWidgetPackage() {
        return this.widgetPackage;
    }
}
