/*
 * Parses a two-place sample answer into GayPlacesResponse with Gson and checks that fields are
 * filled by their JSON key names, including nested ones such as geometry.location.lat. Keys that
 * are absent leave Java defaults.
 */
package com.pelvovik.bearshunt.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Places nearby-search answer as the map tab reads it. */
@RunWith(RobolectricTestRunner.class)
public class GayPlacesResponseTest {

    @Test
    public void answerGivesPlacesAndNextPageAndLeavesOptionalPartsOut() {
        // The first place has a rating and a photo; the second has neither, to test the defaults.
        GayPlacesResponse answer = new Gson().fromJson("{\"status\":\"OK\",\"next_page_token\":\"page:20\",\"results\":["
                + "{\"name\":\"Bear Den\",\"vicinity\":\"Street 1\",\"rating\":4.5,\"geometry\":{\"location\":{\"lat\":52.2,\"lng\":21.0}},"
                + "\"photos\":[{\"photo_reference\":\"photo-1\",\"width\":200,\"height\":200}]},"
                + "{\"name\":\"Cub Club\",\"vicinity\":\"Street 2\",\"geometry\":{\"location\":{\"lat\":52.3,\"lng\":21.1}}}]}",
                GayPlacesResponse.class);
        assertEquals("page:20", answer.next_page_token);
        assertEquals(2, answer.results.size());
        // Comparing with delta 0 works because the parsed float and the float literal are the same
        // value.
        assertEquals(4.5f, answer.results.get(0).rating, 0);
        assertEquals("photo-1", answer.results.get(0).photos.get(0).photo_reference);
        assertEquals(52.3f, answer.results.get(1).geometry.location.lat, 0);
        // With no "rating" key, the float stays 0 rather than failing; with no "photos" key, the
        // list stays null.
        assertEquals(0f, answer.results.get(1).rating, 0);
        assertNull(answer.results.get(1).photos);
        // marker has no key in the answer, so it is null right after parsing.
        assertNull(answer.results.get(1).marker);
    }
}
