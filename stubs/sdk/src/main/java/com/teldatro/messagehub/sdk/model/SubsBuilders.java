/*
 * Stand-in for the message hub SDK's request builders (an outside library no registry serves).
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

/**
 * Builders of {@link MessageRequest}, one per push channel.
 */
public final class SubsBuilders {

    private SubsBuilders() {
    }

    /**
     * A request for the "jg" push channel under the given message key.
     */
    public static Builder jg(String messageKey) {
        return new Builder("jg", messageKey);
    }

    /**
     * Sets each value on the request it builds.
     */
    public static class Builder {

        private final MessageRequest request = new MessageRequest();

        Builder(String channel, String messageKey) {
            request.setChannel(channel);
            request.setMessageKey(messageKey);
        }

        public Builder from(String from) {
            request.setFrom(from);
            return this;
        }

        public Builder toUserIdList(List<Integer> toUserIdList) {
            request.setToUserIdList(toUserIdList);
            return this;
        }

        public Builder title(ParamContext title) {
            request.setTitle(title);
            return this;
        }

        public Builder content(ParamContext content) {
            request.setContent(content);
            return this;
        }

        public Builder tagList(List<String> tagList) {
            request.setTagList(tagList);
            return this;
        }

        public Builder messageBody(MessageBody messageBody) {
            request.setMessageBody(messageBody);
            return this;
        }

        public Builder mcTitle(ParamContext mcTitle) {
            request.setMcTitle(mcTitle);
            return this;
        }

        public Builder mcContent(ParamContext mcContent) {
            request.setMcContent(mcContent);
            return this;
        }

        public Builder mcJsonData(String mcJsonData) {
            request.setMcJsonData(mcJsonData);
            return this;
        }

        public Builder mcGroupId(Integer mcGroupId) {
            request.setMcGroupId(mcGroupId);
            return this;
        }

        public MessageRequest build() {
            return request;
        }
    }
}
