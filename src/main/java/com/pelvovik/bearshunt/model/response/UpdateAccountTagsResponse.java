package com.pelvovik.bearshunt.model.response;

/**
 * Answer of a tags update.
 */
public class UpdateAccountTagsResponse extends BasicResponse {
}
