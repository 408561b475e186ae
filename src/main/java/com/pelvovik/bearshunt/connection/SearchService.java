/*
 * Retrofit interface for user search, whose query-parameter names are kept as constants so that
 * both searchUsers overloads share them. Both call the same endpoint, the first with distance,
 * destination and page only, the second with the full filter set. Results arrive asynchronously as
 * a SearchResponse.
 */
package com.pelvovik.bearshunt.connection;

import com.pelvovik.bearshunt.model.response.SearchResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The interface for using with RetroFit in order for get response from server which defined in {@link SearchResponse}
 */
public interface SearchService {
    /**
     * These strings are the exact query keys the server reads; changing one renames the parameter
     * on the wire.
     */
    public static final String PAGE = "page";
    public static final String DEST_LAT = "dest_lat";
    public static final String DEST_LNG = "dest_lng";
    public static final String DIST = "dist";
    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";

    /**
     * Keys used only by the filtered overload.
     */
    public static final String  SEARCH_ALL = "searchAll";
    public static final String  LAT = "lat";
    public static final String  LNG = "lng";
    public static final String  TAGS = "tags";
    public static final String BODY_TYPE = "bodyType";
    public static final String RELATIONSHIP_STATUS = "relationshipStatus";
    public static final String SMOKER = "smoker";
    public static final String DRINKING = "drinking";
    public static final String EDUCATION = "education";
    public static final String ETHNICITY = "ethnicity";
    public static final String BODY_HAIR = "bodyHair";
    public static final String HAIR_COLOR = "hairColor";
    public static final String EYE_COLOR = "eyeColor";
    public static final String FACIAL_HAIR = "facialHair";
    public static final String HEIGHT_MIN = "heightMin";
    public static final String HEIGHT_MAX = "heightMax";
    public static final String WEIGHT_MIN = "weightMin";
    public static final String WEIGHT_MAX = "weightMax";
    public static final String AGE_MIN = "ageMin";
    public static final String AGE_MAX = "ageMax";


    /**
     * Basic search: distance around the destination coordinates, plus the page number.
     */
    @GET("/advancedSearch.php")
    void searchUsers(@Query(USER_ID) Integer userId, @Query(TOKEN) String token, @Query(DIST) Integer distance, @Query(DEST_LAT) Double destLat, @Query(DEST_LNG) Double destLng, @Query(PAGE) int curPage, Callback<SearchResponse> responseCallback);

    @GET("/advancedSearch.php")
    void searchUsers(
            @Query(USER_ID) Integer userId,
            @Query(TOKEN) String token,
            @Query(DIST) Integer distance,
            @Query(DEST_LAT) Double destLat,
            @Query(DEST_LNG) Double destLng,
            @Query(SEARCH_ALL) Integer sarchAll,
            @Query(TAGS) String serachTags,
            @Query(LAT) Double curLat,
            @Query(LNG) Double curLng,
            @Query(BODY_TYPE) String bodyTypes,
            @Query(RELATIONSHIP_STATUS) String relationshipStatuses,
            @Query(SMOKER) String smokerStates,
            @Query(DRINKING) String drinkingStates,
            @Query(EDUCATION) String educationLvls,
            @Query(ETHNICITY) String ethnicities,
            @Query(BODY_HAIR) String bodyHairTypes,
            @Query(HAIR_COLOR) String hairColors,
            @Query(EYE_COLOR) String eyeColors,
            @Query(FACIAL_HAIR) String facialHairTypes,
            @Query(HEIGHT_MIN) Integer minHeight,
            @Query(HEIGHT_MAX) Integer maxHeight,
            @Query(WEIGHT_MIN) Integer minWeight,
            @Query(WEIGHT_MAX) Integer maxWeight,
            @Query(AGE_MIN) Integer minAge,
            @Query(AGE_MAX) Integer maxAge,
            @Query(PAGE) int page,
            Callback<SearchResponse> responseCallback);


}
