/*
 * Carries a SharePhoto array in result over BasicResponse; the field is package-private, so it is
 * reachable without the accessors.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.SharePhoto;

public class SharePhotoResponse extends BasicResponse {
    SharePhoto[] result;

    public SharePhoto[] getResult() {
        return result;
    }

    public void setResult(SharePhoto[] result) {
        this.result = result;
    }
}
