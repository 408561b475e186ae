package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.UpdateHuntingPreferencesResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link UpdateHuntingPreferencesResponse}
 */
public interface UpdateHuntingPreferencesService {

    /**
     * Method for updating user's hunting preferences with input params:
     *
     * @param userId   user's personal data for sending request with correct user's data
     * @param tags text annotation of interests
     * @param token authentication token for sending it back to server
     * @param searchAll status of attitude search to that user
     * @param responseCallback callback receiving the response model {@link UpdateHuntingPreferencesResponse}
     */
    @FormUrlEncoded
    @POST("/updateHuntingPreferences.php")
    void updateHuntingPreferences(@Field("userId") Integer userId, @Field("searchTags") String tags, @Field("token") String token, @Field("searchAll") Integer searchAll, Callback<UpdateHuntingPreferencesResponse> responseCallback);


}
