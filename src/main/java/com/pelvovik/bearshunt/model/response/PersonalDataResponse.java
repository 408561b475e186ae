/*
 * Carries one PersonalDataResult in result, on top of the fields BaseResponse supplies.
 */
package com.pelvovik.bearshunt.model.response;

public class PersonalDataResponse extends BaseResponse {
    private PersonalDataResult result;

    public PersonalDataResult getResult() {
        return result;
    }

    public void setResult(PersonalDataResult result) {
        this.result = result;
    }
}
