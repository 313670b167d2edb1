/*
 * A request builder for widget cards that adds a widgetClass extra to the base fields. build
 * creates a CardDisplayRequestArg and buildMulti creates a CardDisplayRequestMultiArgs, each from
 * this builder's current state.
 */
package com.hihonor.assistant.cardmgrsdk.model;

public class CardDispReqWidgetBuilder extends AbstractCardDispReqBuilder<CardDispReqWidgetBuilder> {
    public CardDispReqWidgetBuilder(String business, String businessId) {
        super(business, businessId);
    }

    public CardDispReqWidgetBuilder(CardDisplayRequestArg request) {
        super(request);
    }

    @Deprecated
    public CardDisplayRequestArg build() {
        return new CardDisplayRequestArg(this);
    }

    public CardDisplayRequestMultiArgs buildMulti() {
        return new CardDisplayRequestMultiArgs(this);
    }

    public String getWidgetClass() {
        this.checkNotNull();
        return this.extras.get("widgetClass");
    }

    @Override
    public CardDispReqWidgetBuilder setSceneCardInfo(String info) {
        this.checkNotNull();
        this.extras.put("sceneCardInfo", info);
        return this;
    }

    /**
     * Replaces any earlier widget class, since it writes to a single map key.
     */
    public CardDispReqWidgetBuilder setWidgetClass(String widgetClass) {
        this.checkNotNull();
        this.extras.put("widgetClass", widgetClass);
        return this;
    }
}
