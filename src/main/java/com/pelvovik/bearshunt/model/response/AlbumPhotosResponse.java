/*
 * Carries an album's photos as a Photo array in result, on top of the fields BasicResponse
 * supplies.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.Photo;

public class AlbumPhotosResponse extends BasicResponse {
	private Photo[] result;

	public void setResult(Photo[] photo) {
		result = photo;
	}

	public Photo[] getResult() {
		return result;
	}

}
