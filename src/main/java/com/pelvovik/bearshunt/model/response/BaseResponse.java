package com.pelvovik.bearshunt.model.response;

/**
 * Status of a server answer: 0 is success; error holds the server's message otherwise.
 */
public class BaseResponse {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
