/*
 * Declares Retrofit calls for user profile data, the user's look, profile viewers and updates to
 * the look; each call is asynchronous and delivers its parsed response to the given Callback.
 * Every call sends the user id and token. The two getUserData overloads hit the same endpoint, and
 * one adds the caller's latitude and longitude. updateUserLook sends its values as form fields in
 * a POST, while the others use query parameters in a GET.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BaseResponse;
import com.pelvovik.bearshunt.model.response.UserDataResponse;
import com.pelvovik.bearshunt.model.response.UserLookResponse;
import com.pelvovik.bearshunt.model.response.ViewedUserResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserDataService {
    @GET("/getUserData_test.php")
    void getUserData(@Query("userId") Integer userId, @Query("token") String userToken, @Query("profileId") Integer pageId, @Query("lat") Double userLatitude, @Query("lng") Double userLongitude, Callback<UserDataResponse> cb);

    @GET("/getUserLook.php")
    void getUserLook(@Query("userId") Integer userId, @Query("token") String userToken, Callback<UserLookResponse> cb);

    @GET("/getViewers.php")
    void getViewers(@Query("userId") Integer userId, @Query("token") String userToken, Callback<ViewedUserResponse> cb);

    @GET("/getUserData_test.php")
    void getUserData(@Query("userId") Integer userId, @Query("token") String userToken, @Query("profileId") Integer pageId, Callback<UserDataResponse> cb);

    @FormUrlEncoded
    @POST("/updateUserLook.php")
    void updateUserLook(@Field("userId") Integer userId, @Field("token") String userToken, @Field("height") Integer height,
                        @Field("weight") Integer weight, @Field("bodyType") Integer bodyType, @Field("eyeColor") Integer eyeColor,
                        @Field("hairColor") Integer hairColor, @Field("bodyHair") Integer bodyHair, @Field("ethnicity") Integer ethnicity,
                        @Field("facialHair") Integer facialHair, Callback<BaseResponse> cb);
}
