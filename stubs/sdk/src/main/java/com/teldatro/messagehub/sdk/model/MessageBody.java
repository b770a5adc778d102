/*
 * Stand-in for the message hub SDK's message body (an outside library no registry serves).
 */
package com.teldatro.messagehub.sdk.model;

import lombok.Data;

/**
 * What the message points at: its type and the ids of the objects it is about.
 */
@Data
public class MessageBody {

    private Integer type;

    private String ids;
}
