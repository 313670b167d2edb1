/*
 * A request builder for JS cards that stores the card id in the widgetClass extra and can produce
 * either a single-argument or a multi-argument request.
 */
package com.hihonor.assistant.cardmgrsdk.model;

public class CardDispReqJsBuilder extends AbstractCardDispReqBuilder<CardDispReqJsBuilder> {
    public CardDispReqJsBuilder(String business, String businessId) {
        super(business, businessId);
    }

    public CardDispReqJsBuilder(CardDisplayRequestArg request) {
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

    /**
     * Uses the same widgetClass key that getWidgetClass reads, so getWidgetClass returns the card
     * id.
     */
    public CardDispReqJsBuilder setCardId(String cardId) {
        this.checkNotNull();
        this.extras.put("widgetClass", cardId);
        return this;
    }

    @Override
    public CardDispReqJsBuilder setSceneCardInfo(String info) {
        this.checkNotNull();
        this.extras.put("sceneCardInfo", info);
        return this;
    }
}
