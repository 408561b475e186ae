/*
 * Retrofit interface that registers an account in a single form-encoded POST, carrying
 * credentials, location, body attributes, profile text, account and search tags, and flags, with
 * the result delivered asynchronously as a RegisterResponse.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.RegisterResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link RegisterResponse}
 */
public interface RegisterService {

    @FormUrlEncoded
    @POST("/register2.php")
    void register(
            @Field("email") String email,
            @Field("type") int type,
            @Field("password") String password,
            @Field("facebookId") String facebookId,
            @Field("googleId") String googleId,
            @Field("accountTags") String accountTags,
            @Field("lat") Double lat,
            @Field("lng") Double lng,
            @Field("height") Integer height,
            @Field("weight") Integer weight,
            @Field("bodyType") Integer bodyType,
            @Field("eyeColor") Integer eyeColor,
            @Field("hairColor") Integer hairColor,
            @Field("bodyHair") Integer bodyHair,
            @Field("ethinicity") Integer ethinicity,

            @Field("name") String name,
            @Field("fullName") String fullName,
            @Field("birthday") String birthday,
            @Field("whereILive") String whereILive,
            @Field("relationshipStatus") Integer relationshipStatus,
            @Field("smoker") Integer smoker,
            @Field("drinking") Integer drinking,

            @Field("education") Integer education,
            @Field("work") String work,
            @Field("description") String description,

            @Field("searchTags") String searchTags,

            @Field("facialHair") Integer facialHair,
            @Field("searchAll") Integer searchAll,
            Callback<RegisterResponse> responseCallback);
}
