/*
 * Carries search hits as a UserData array in result, stored as given, on top of BasicResponse.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.UserData;

public class SearchResponse extends BasicResponse {

	private UserData[] result;

	public UserData[] getResult() {
		return result;
	}

	public void setResult(UserData[] result) {
		this.result = result;
	}

}
