/*
 * Retrofit interface for hiding and reporting users: it reads the hidden list, adds or removes a
 * hidden user, and files a report. Every call carries userId and token and runs asynchronously
 * through its Callback.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.HiddenUsersResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link BasicResponse}
 */

public interface HideUserService {


    /**
     * The hidden list is parsed into HiddenUsersResponse, whereas the other three methods return a
     * BasicResponse.
     */
    @GET("/getHiddenUsers.php")
    void getHiddenUsers(
            @Query("userId") Integer userId,
            @Query("token") String token,
            Callback<HiddenUsersResponse> responseCallback);

    /**
     * Form POST that names the user to hide in hiddenUserId.
     */
    @FormUrlEncoded
    @POST("/addHiddenUser2.php")
    void addHiddenUser(
            @Field("userId") Integer userId,
            @Field("token") String token,
            @Field("hiddenUserId") Integer hiddenUserId,
            Callback<BasicResponse> responseCallback);

    /**
     * Takes the same arguments as addHiddenUser; hiddenUserId selects the entry to remove.
     */
    @FormUrlEncoded
    @POST("/removeHiddenUser.php")
    void removeHiddenUser(
            @Field("userId") Integer userId,
            @Field("token") String token,
            @Field("hiddenUserId") Integer hiddenUserId,
            Callback<BasicResponse> responseCallback);
    /**
     * Reports the user given by profileId, with an integer reason code sent as a form field.
     */
    @FormUrlEncoded
    @POST("/reportUser.php")
    void reportUser(
            @Field("userId") Integer userId,
            @Field("token") String token,
            @Field("profileId") Integer profileId,
            @Field("reason") Integer reason,
            Callback<BasicResponse> responseCallback);



}
