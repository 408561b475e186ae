/*
 * Carries one UserLookResult in result over BaseResponse; result stays null until setResult is
 * called.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.UserLookResult;

public class UserLookResponse extends BaseResponse {
    private UserLookResult result;

    public UserLookResult getResult() {
        return result;
    }

    public void setResult(UserLookResult result) {
        this.result = result;
    }
}
