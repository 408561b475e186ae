package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link BasicResponse}
 */
public interface DeleteProfileService {

    /**
     * Method for deleting user's account with input params:
     *
     * @param userId   user's personal data for sending request with correct user's data
     * @param token authentication token for sending it back to server
     * @param responseCallback callback receiving the response model {@link BasicResponse}
     */
    @FormUrlEncoded
    @POST("/deleteUserProfile.php")
    void deleteUserProfile(@Field("userId") Integer userId, @Field("token") String token, Callback<BasicResponse> responseCallback);
}
