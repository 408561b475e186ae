/*
 * Reuses UpdateAccountTagsResponse's fields unchanged for hunting preference updates and adds
 * nothing.
 */
package com.pelvovik.bearshunt.model.response;

public class UpdateHuntingPreferencesResponse extends UpdateAccountTagsResponse {
}
