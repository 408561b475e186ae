package com.pelvovik.bearshunt.model.response;

/**
 * Server answer that carries only a status and an error message.
 */
public class BasicResponse extends BaseResponse {
}
