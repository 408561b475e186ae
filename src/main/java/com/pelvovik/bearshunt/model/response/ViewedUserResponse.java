/*
 * Carries viewed-user entries as a List over BasicResponse; setResult keeps the list itself, so
 * later edits to it show through getResult.
 */
package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.ViewedUserData;

import java.util.List;

public class ViewedUserResponse extends BasicResponse {
    private List<ViewedUserData> result;

    public List<ViewedUserData> getResult() {
        return result;
    }

    public void setResult(List<ViewedUserData> ViewedUserData) {
        this.result = ViewedUserData;
    }
}
