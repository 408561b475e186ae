/*
 * Carries one FullUserData in result over BaseResponse; the setter keeps the reference it is
 * given.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.FullUserData;

public class UserDataResponse extends BaseResponse {
    private FullUserData result;

    public FullUserData getResult() {
        return result;
    }

    public void setResult(FullUserData result) {
        this.result = result;
    }
}
