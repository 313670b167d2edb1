package com.hihonor.assistant.cardmgrsdk.model;

/**
 * The request form of buildMulti: it carries the builder's request as a CardDisplayRequestArg.
 */
public class CardDisplayRequestMultiArgs {
    private final CardDisplayRequestArg request;

    public CardDisplayRequestMultiArgs(AbstractCardDispReqBuilder<?> builder) {
        this.request = new CardDisplayRequestArg(builder);
    }

    public CardDisplayRequestArg getRequest() {
        return this.request;
    }
}
