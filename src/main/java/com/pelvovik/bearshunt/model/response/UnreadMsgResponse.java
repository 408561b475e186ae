/*
 * Status plus a boxed count, so getResult may return null.
 */
package com.pelvovik.bearshunt.model.response;

/**
 * Number of unread conversations.
 */
public class UnreadMsgResponse extends BasicResponse {
    private Integer result;

    public Integer getResult() {
        return result;
    }
}
