package com.pelvovik.bearshunt.model.response;

/**
 * Answer of a photo upload.
 */
public class SendPhotoResponse extends BasicResponse {
}
