package com.pelvovik.bearshunt.model.response;

/**
 * Answer of a chat photo upload: the stored photo's path under conversations/.
 */
public class SendConversationPhotoResponse extends BasicResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
