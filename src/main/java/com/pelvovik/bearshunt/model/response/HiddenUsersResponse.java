/*
 * Carries the hidden users as a List in result; unlike the array-based responses, it extends
 * BaseResponse rather than BasicResponse.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.HiddenUser;

import java.util.List;

public class HiddenUsersResponse extends BaseResponse {
    private List<HiddenUser> result;

    public List<HiddenUser> getResult() {
        return result;
    }

    public void setResult(List<HiddenUser> result) {
        this.result = result;
    }

}
