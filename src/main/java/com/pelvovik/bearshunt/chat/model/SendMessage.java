/*
 * Outgoing chat message model whose toString produces the JSON shown below, with the text, a fixed
 * "MSG" type and a one-element recipients array whose single entry holds the target user id as a
 * string.
 */
package com.pelvovik.bearshunt.chat.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvovik.bearshunt.chat.WebsocketResponse.pojos.Recipients;

/**
 * {"message":"...","type":"MSG",
 * "recipients":[{"id":"..."}]}
 */
public class SendMessage{
    private String message;
    private String type = "MSG";
    private Recipients[] recipients;


    /**
     * Creating the single Recipients slot up front lets setToWhoId and getToWhoId index element 0
     * directly.
     */
    public SendMessage() {
        recipients = new Recipients[1];
        recipients[0] = new Recipients();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String mMessage) {
        message = mMessage;
    }

    /**
     * Parses the recipient id string back to an Integer, so text that is not numeric throws
     * NumberFormatException.
     */
    public Integer getToWhoId() {
        return Integer.parseInt(recipients[0].getId());
    }

    public void setToWhoId(Integer mToWhoId) {
        this.recipients[0].setId(Integer.toString(mToWhoId));

    }
    @Override
    public String toString(){
        // Gson serializes the fields by name, so renaming message, type or recipients changes the
        // JSON keys; a null message is left out under Gson's default settings.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this,SendMessage.class);
    }
}
