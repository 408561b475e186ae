/*
 * Holds one incoming chat message as read-only fields: the text, the sender, the recipients and
 * the send time. The time stays the string the server sent, so callers must parse it.
 */
package com.pelvovik.bearshunt.chat.WebsocketResponse.pojos;

/**
 * A chat message from the server: {"type":"MSG","message":"...","from":{"id":"..."},
 * "recipients":[{"id":"..."}],"time":"<Unix seconds>"}
 */
public class ResponseMsg {
    private String message;
    private Recipients from;
    private Recipients[] recipients;
    private String time;

    public String getMessage() {
        return message;
    }

    public Recipients getFrom() {
        return from;
    }

    public Recipients[] getRecipients() {
        return recipients;
    }

    public String getTime() {
        return time;
    }
}
