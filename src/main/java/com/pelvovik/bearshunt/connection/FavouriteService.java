/*
 * Retrofit interface for the favourites list: a GET reads it, and two form POSTs add or remove one
 * friend. Results arrive asynchronously through each Callback.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.SearchResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link SearchResponse} and {@link BasicResponse}
 */
public interface FavouriteService {

    /**
     * Favourites come back as a SearchResponse, the same model that user search results use.
     */
    @GET("/getFavouriteUsers.php")
    void getFavourite(@Query("userId") Integer userId, @Query("token") String token, Callback<SearchResponse> responseCallback);

    /**
     * friendId is the user being added; the field order here must match the argument order callers
     * use, since userId and friendId are both Integer.
     */
    @FormUrlEncoded
    @POST("/addFavouriteUser.php")
    void addFavouriteUser(
            @Field("userId") Integer userId,
            @Field("friendId") Integer friendId,
            @Field("token") String token,
            Callback<BasicResponse> responseCallback);

    /**
     * Uses the same three fields as addFavouriteUser, but posts to the deletion endpoint.
     */
    @FormUrlEncoded
    @POST("/deleteFromFavourites.php")
    void removeFavouriteUser(
            @Field("userId") Integer userId,
            @Field("friendId") Integer friendId,
            @Field("token") String token,
            Callback<BasicResponse> responseCallback);
}
