/*
 * Stand-in for the message hub SDK's send request (an outside library no registry serves).
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

import lombok.Data;

/**
 * The JSON body posted to the message hub: channel and message key, sender, recipients, the push
 * texts and tags, and the message-centre texts, data and group.
 */
@Data
public class MessageRequest {

    private String channel;

    private String messageKey;

    private String from;

    private List<Integer> toUserIdList;

    private ParamContext title;

    private ParamContext content;

    private List<String> tagList;

    private MessageBody messageBody;

    private ParamContext mcTitle;

    private ParamContext mcContent;

    private String mcJsonData;

    private Integer mcGroupId;
}
