package com.pelvovik.bearshunt.model.response;

import com.pelvovik.bearshunt.model.pojos.PersonalData;

/**
 * Pairs a user id with that user's personal data.
 */
public class PersonalDataResult {
    private PersonalData personalData;

    public PersonalData getPersonalData() {
        return personalData;
    }
}
