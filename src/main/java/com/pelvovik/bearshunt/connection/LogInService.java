/*
 * Retrofit interface for signing in: four methods target the same login endpoint, differing in
 * which credential fields they send and whether those fields go in a form body or a query string,
 * while another requests a password change by email. All results arrive asynchronously through the
 * Callback.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.LogInResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link LogInResponse}
 */
public interface LogInService {
    /**
     * Form POST carrying every credential field at once, plus a Float latitude and longitude.
     */
    @FormUrlEncoded
    @POST("/login2.php")
    void login(@Field("email") String email, @Field("type") int type, @Field("password") String password, @Field("facebookId") String facebookId, @Field("googleId") String googleId, @Field("lat") Float lat, @Field("lng") Float lng, Callback<LogInResponse> responseCallback);

    /**
     * Same endpoint and form encoding as login, but only email, password, type and location are
     * sent.
     */
    @FormUrlEncoded
    @POST("/login2.php")
    void loginWithMail(@Field("email") String email, @Field("type") int type, @Field("password") String password, @Field("lat") Float lat, @Field("lng") Float lng, Callback<LogInResponse> responseCallback);

    /**
     * GET that sends only the email as a query parameter.
     */
    @GET("/changePassword.php")
    void changePassword(@Query("email") String email, Callback<BasicResponse> responseCallback);

    /**
     * Unlike the mail login, the credentials here go in the URL query string of a GET.
     */
    @GET("/login2.php")
    void loginWithFacebook(@Query("facebookId") String facebookId, @Query("type") int type, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);

    /**
     * Mirrors loginWithFacebook, with googleId sent in place of facebookId.
     */
    @GET("/login2.php")
    void loginWithGoogle(@Query("googleId") String googleId, @Query("type") int type, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);


}
