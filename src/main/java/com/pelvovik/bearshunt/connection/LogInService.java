package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.LogInResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link LogInResponse}
 */
public interface LogInService {
    @GET("/login2.php")
    void login(@Query("email") String email, @Query("type") int type, @Query("password") String password, @Query("facebookId") String facebookId, @Query("googleId") String googleId, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);

    @GET("/login2.php")
    void loginWithMail(@Query("email") String email, @Query("type") int type, @Query("password") String password, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);

    @GET("/changePassword.php")
    void changePassword(@Query("email") String email, Callback<BasicResponse> responseCallback);

    @GET("/login2.php")
    void loginWithFacebook(@Query("facebookId") String facebookId, @Query("type") int type, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);

    @GET("/login2.php")
    void loginWithGoogle(@Query("googleId") String googleId, @Query("type") int type, @Query("lat") Float lat, @Query("lng") Float lng, Callback<LogInResponse> responseCallback);


}
