/*
 * Builds the AUTH frame that identifies the chat user, copying the id and the hash token when it
 * is constructed. toString serializes the object with Gson.
 */
package com.pelvovik.bearshunt.chat.model;

import com.google.gson.GsonBuilder;
import com.pelvovik.bearshunt.utils.CurrentUser;

/**
 * {"type":"AUTH","userId":"...","token":"..."}
 */
public class AuthChat {
    /**
     * This is an instance field, so Gson includes it in the JSON.
     */
    private String type = "AUTH";
    private String userId;
    private String token;

    public AuthChat(CurrentUser user) {
        userId = String.valueOf(user.getUserId());
        token = user.getHashToken();
    }

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this, AuthChat.class);
    }
}
