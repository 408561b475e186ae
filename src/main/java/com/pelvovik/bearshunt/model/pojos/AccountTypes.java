/*
 * Lists the ways an account can sign in: manual, Facebook or Google.
 */
package com.pelvovik.bearshunt.model.pojos;

public enum AccountTypes {
	MANUAL, FACEBOOK, GOOGLE
}
