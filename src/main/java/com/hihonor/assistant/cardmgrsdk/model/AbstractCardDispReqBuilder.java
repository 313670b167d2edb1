/*
 * Builds the fields and the string extras map for a card display request, and serves as the shared
 * base of the JS and widget builders. T is the concrete subclass, so each setter returns this as T
 * and callers can chain calls without casting. Plain values sit in fields; language tag, session
 * id, title, uuid, scene card info and card type live as keys in the extras map. Every extras
 * accessor first calls checkNotNull, so reads and writes still work if the map was set to null.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringUtils;

/**
 * T is expected to be the subclass itself, as in CardDispReqJsBuilder and
 * CardDispReqWidgetBuilder. Any other T makes the unchecked (T) this casts fail when the chained
 * result is used.
 */
public class AbstractCardDispReqBuilder<T> {
    protected final String business;
    protected final String businessId;
    protected String businessParams;
    protected String detailType;
    protected long endTime;
    /**
     * Starts empty. Extras are added on top of it rather than replacing it.
     */
    protected HashMap<String, String> extras = new HashMap<>();
    @Deprecated
    protected int operation;
    protected String type;
    protected long versionCode;
    protected String viewData;
    protected String widgetPackage;

    /**
     * Copies every field of an existing request into a new builder. Business and business id are
     * passed through the two-argument constructor because they are final. The request's extras are
     * merged into the new builder's own map, and null extras are skipped.
     */
    public AbstractCardDispReqBuilder(CardDisplayRequestArg request) {
        this(request.getBusiness(), request.getBusinessId());
        operation(request.getOperation());
        businessParams(request.getBusinessParams());
        detailType(request.getDetailType());
        endTime(request.getEndTime());
        type(request.getType());
        widgetPackage(request.getWidgetPackage());
        viewData(request.getViewData());
        versionCode(request.getVersionCode());
        extras(request.getExtras());
    }

    public AbstractCardDispReqBuilder(String business, String businessId) {
        this.businessId = businessId;
        this.business = business;
    }

    public T businessParams(String businessParams) {
        this.businessParams = businessParams;
        return (T) this;
    }

    /**
     * Puts back an empty map when extras is null, which only a subclass can cause since the field
     * is protected.
     */
    public void checkNotNull() {
        if (this.extras == null) {
            this.extras = new HashMap<String, String>();
        }
    }

    public T detailType(String detailType) {
        this.detailType = detailType;
        return (T) this;
    }

    public T endTime(long endTime) {
        this.endTime = endTime;
        return (T) this;
    }

    /**
     * Merges entries into the current map rather than replacing it. Keys already present are
     * overwritten, and a null map leaves extras unchanged.
     */
    public T extras(HashMap<String, String> map) {
        this.checkNotNull();
        if (map != null) {
            this.extras.putAll(map);
        }
        return (T) this;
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

    public String getCardLanguageTag() {
        this.checkNotNull();
        return this.extras.get("languageTag");
    }

    public String getDetailType() {
        return this.detailType;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Returns the live map, so changes made through it also change this builder.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public int getOperation() {
        return this.operation;
    }

    public String getSessionId() {
        this.checkNotNull();
        return this.extras.get("sessionId");
    }

    public String getTitle() {
        this.checkNotNull();
        return this.extras.get("title");
    }

    public String getType() {
        return this.type;
    }

    public String getUuid() {
        this.checkNotNull();
        return this.extras.get("uuid");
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

    @Deprecated
    public T operation(int operation) {
        this.operation = operation;
        return (T) this;
    }

    /**
     * Overwrites any value already stored under the key. HashMap also accepts null keys and
     * values.
     */
    public T putExtras(String key, String value) {
        this.checkNotNull();
        this.extras.put(key, value);
        return (T) this;
    }

    // 0: native, 1: widget, 2: js; put in front of any card type already set
    public T setCardDisplayType(int type) {
        // Values outside 0..2 are ignored without error, and the builder is still returned. For
        // example, with cardType already "js", type 1 produces "widget,js".
        if (type >= 0 && type <= 2) {
            this.checkNotNull();
            // A key stored with a null value yields null rather than the default, and
            // TextUtils.isEmpty treats that the same as "".
            String cardType = this.extras.getOrDefault("cardType", "");
            String[] cardTypes = new String[]{"native", "widget", "js"};
            this.extras.put("cardType", TextUtils.isEmpty(cardType) ? cardTypes[type] : cardTypes[type] + "," + cardType);
        }
        return (T) this;
    }

    public T setCardLanguageTag(String languageTag) {
        this.checkNotNull();
        this.extras.put("languageTag", languageTag);
        return (T) this;
    }

    // Marks the card as coming from an external application
    public T setExternalApp() {
        // Unlike setCardDisplayType, this adds to the end of the existing card type, or stores
        // "external" alone when the card type is empty or null.
        this.checkNotNull();
        String cardType = this.extras.getOrDefault("cardType", "");
        this.extras.put("cardType", TextUtils.isEmpty(cardType) ? "external" : StringUtils.concat(cardType, ",external"));
        return (T) this;
    }

    public T setSceneCardInfo(String sceneCardInfo) {
        this.checkNotNull();
        this.extras.put("sceneCardInfo", sceneCardInfo);
        return (T) this;
    }

    public T setSessionId(String sessionId) {
        this.checkNotNull();
        this.extras.put("sessionId", sessionId);
        return (T) this;
    }

    public T setTitle(String title) {
        this.checkNotNull();
        this.extras.put("title", title);
        return (T) this;
    }

    public T type(String type) {
        this.type = type;
        return (T) this;
    }

    public T uuid(String uuid) {
        this.checkNotNull();
        this.extras.put("uuid", uuid);
        return (T) this;
    }

    public T versionCode(long versionCode) {
        this.versionCode = versionCode;
        return (T) this;
    }

    public T viewData(String viewData) {
        this.viewData = viewData;
        return (T) this;
    }

    public T widgetPackage(String widgetPackage) {
        this.widgetPackage = widgetPackage;
        return (T) this;
    }
}
