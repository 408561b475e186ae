/*
 * Adds a Message array to the status fields; Message's time comparison lets a caller sort it.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.Message;

/**
 * All messages of one conversation.
 */
public class ChatMessagesResponse extends BasicResponse {
    private Message[] result;

    public Message[] getResult() {
        return result;
    }
}
