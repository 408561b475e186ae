package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.GetAccountTagsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link GetAccountTagsResponse}
 */
public interface GetAccountTagsService {

    /**
     * Method for getting user's account tags
     *
     * @param userId   user's id
     * @param token    user's token for authentication on remote server
     * @param responseCallback callback receiving the response model {@link GetAccountTagsResponse}
     */
    @GET("/getAccountTags.php")
    void getAccountTags(@Query("userId") Integer userId, @Query("token") String token, Callback<GetAccountTagsResponse> responseCallback);
}
