/*
 * Holds a block notice whose receiver and sender ids are kept as strings alongside a type string;
 * the id getters convert those strings to Integer each time they are read.
 */
package com.pelvovik.bearshunt.chat.WebsocketResponse.pojos;

public class BlockedUser {
    String receiverId;
    String senderId;
    String type;

    /**
     * Returns null when the stored id is null or empty, so callers must handle a missing id; "42"
     * yields 42, while any other non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public Integer getReceiverId() {
        if (receiverId != null && !receiverId.equals("")) {
            return Integer.parseInt(receiverId);
        }
        return null;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Same conversion as the receiver id: null or "" gives null, and numeric text is parsed on
     * every call.
     */
    public Integer getSenderId() {
        if (senderId != null && !senderId.equals("")) {
            return Integer.parseInt(senderId);
        }
        return null;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
