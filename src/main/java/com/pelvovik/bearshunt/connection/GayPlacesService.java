package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.GayPlacesResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link GayPlacesResponse}
 */
public interface GayPlacesService {

    /**
     * Method for getting nearby places
     *
     * @param responseCallback callback receiving the response model {@link GayPlacesResponse}
     */
    @GET("/nearbysearch/json")
    void getGayPlaces(
            @Query("radius") int radius,
            @Query(value = "keyword", encodeValue = true) String keyword,
            @Query("type") String type,
            @Query("key") String apiKey,
            @Query("location") String location,
            Callback<GayPlacesResponse> responseCallback
    );

    @GET("/nearbysearch/json")
    void getGayPlaces(
            @Query("radius") int radius,
            @Query(value = "keyword", encodeValue = true) String keyword,
            @Query("type") String type,
            @Query("key") String apiKey,
            @Query("location") String location,
            @Query("pagetoken") String pagetoken,
            Callback<GayPlacesResponse> responseCallback
    );
}
