/*
 * Carries a Conversation array in result on top of BasicResponse; the setter stores the given
 * array reference without copying it.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.Conversation;

public class ConversationResponse extends BasicResponse {
    Conversation[] result;

    public Conversation[] getResult() {
        return result;
    }

    public void setResult(Conversation[] result) {
        this.result = result;
    }

}
