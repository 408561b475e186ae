package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.GetSearchTagsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link GetSearchTagsResponse}
 */
public interface GetSearchTagsService {

    /**
     * Method for getting user's search tags
     *
     * @param userId   user's id
     * @param token    user's token for authentication on remote server
     * @param responseCallback callback receiving the response model {@link GetSearchTagsResponse}
     */
    @GET("/getSearchTags.php")
    void getSearchTags(@Query("userId") Integer userId, @Query("token") String token, Callback<GetSearchTagsResponse> responseCallback);
}
