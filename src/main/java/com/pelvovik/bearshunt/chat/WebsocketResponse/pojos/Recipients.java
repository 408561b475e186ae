package com.pelvovik.bearshunt.chat.WebsocketResponse.pojos;

/**
 * A user a chat message goes to or comes from: {"id":"..."}.
 */
public class Recipients {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
