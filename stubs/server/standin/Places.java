// Stand-in for the part of Google's Places web API that the app calls (see StandInServer): nearby search
// with paging, city autocomplete, details and photos, answered from the places in places.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class Places {

    /** Results a nearby search page holds. */
    static final int PAGE_SIZE = 20;

    private final JsonArray mCities;
    private final JsonArray mPlaces;

    Places() throws IOException {
        try (InputStreamReader in = new InputStreamReader(Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            mCities = data.getAsJsonArray("cities");
            mPlaces = data.getAsJsonArray("places");
        }
    }

    /**
     * Any key parameter is ignored here, whereas Google's Places API answers REQUEST_DENIED when
     * the key is missing or invalid.
     */
    String handle(String name, Map<String, String> p) {
        JsonObject answer = new JsonObject();
        switch (name) {
            case "nearbysearch/json":
                return nearby(p);
            case "autocomplete/json": {
                String input = p.get("input") == null ? "" : p.get("input").toLowerCase(Locale.ROOT);
                JsonArray predictions = new JsonArray();
                for (JsonElement city : mCities) {
                    String description = city.getAsJsonObject().get("description").getAsString();
                    // Only descriptions that start with the input match, and an empty input
                    // matches nothing; Google's autocomplete also matches later words, such as
                    // York in New York.
                    if (!input.isEmpty() && description.toLowerCase(Locale.ROOT).startsWith(input)) {
                        JsonObject prediction = new JsonObject();
                        prediction.addProperty("place_id", city.getAsJsonObject().get("place_id").getAsString());
                        prediction.addProperty("description", description);
                        predictions.add(prediction);
                    }
                }
                answer.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
                answer.add("predictions", predictions);
                return answer.toString();
            }
            case "details/json": {
                JsonObject place = find(p.get("placeid") != null ? p.get("placeid") : p.get("place_id"));
                if (place == null) {
                    answer.addProperty("status", "NOT_FOUND");
                } else {
                    JsonObject result = new JsonObject();
                    result.addProperty("place_id", place.get("place_id").getAsString());
                    result.addProperty("name", place.has("name") ? place.get("name").getAsString()
                            : place.get("description").getAsString().split(",")[0]);
                    result.add("geometry", geometry(place));
                    answer.addProperty("status", "OK");
                    answer.add("result", result);
                }
                return answer.toString();
            }
            default:
                answer.addProperty("status", "INVALID_REQUEST");
                answer.add("results", new JsonArray());
                return answer.toString();
        }
    }

    private String nearby(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        answer.add("results", results);
        String[] location = p.get("location") == null ? new String[0] : p.get("location").split(",");
        if (location.length != 2) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer.toString();
        }
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        // A missing radius becomes 50000 metres here; Google's nearby search answers
        // INVALID_REQUEST when neither radius nor rankby=distance is given.
        double radius = p.get("radius") == null ? 50000 : Double.parseDouble(p.get("radius"));
        String keyword = p.get("keyword") == null ? null : p.get("keyword").toLowerCase(Locale.ROOT);
        List<String> types = p.get("type") == null ? null : Arrays.asList(p.get("type").split("\\|"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : mPlaces) {
            JsonObject place = element.getAsJsonObject();
            double meters = Backend.miles(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble()) * 1609.344;
            if (meters <= radius && matches(place, keyword) && hasType(place, types)) {
                found.add(place);
            }
        }
        int offset = 0;
        if (p.get("pagetoken") != null) {
            String[] token = p.get("pagetoken").split(":");
            // Tokens here are plain page offsets that work at once and never run out; Google's are
            // opaque, work only after a short delay, and end after three pages.
            offset = token.length == 2 && token[0].equals("page") ? Integer.parseInt(token[1]) : -1;
            if (offset < 0) {
                answer.addProperty("status", "INVALID_REQUEST");
                return answer.toString();
            }
        }
        for (int i = offset; i < Math.min(found.size(), offset + PAGE_SIZE); i++) {
            JsonObject place = found.get(i);
            JsonObject result = new JsonObject();
            result.addProperty("place_id", place.get("place_id").getAsString());
            result.addProperty("name", place.get("name").getAsString());
            result.addProperty("vicinity", place.get("vicinity").getAsString());
            result.addProperty("rating", place.get("rating").getAsDouble());
            result.add("types", place.get("types"));
            result.add("geometry", geometry(place));
            if (place.has("photo_reference")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("photo_reference", place.get("photo_reference").getAsString());
                photo.addProperty("width", 200);
                photo.addProperty("height", 200);
                JsonArray photos = new JsonArray();
                photos.add(photo);
                result.add("photos", photos);
            }
            results.add(result);
        }
        if (offset + PAGE_SIZE < found.size()) {
            answer.addProperty("next_page_token", "page:" + (offset + PAGE_SIZE));
        }
        answer.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer.toString();
    }

    /** A small picture standing for the photo: one colour chosen by the reference. */
    byte[] photo(String reference) throws IOException {
        // Each photo is a square of one colour, and maxwidth and maxheight are ignored; Google's
        // photo service requires one of them and returns the place's own picture.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(reference == null ? 0x808080 : reference.hashCode() & 0xFFFFFF);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject find(String placeId) {
        for (JsonArray list : Arrays.asList(mCities, mPlaces)) {
            for (JsonElement element : list) {
                if (element.getAsJsonObject().get("place_id").getAsString().equals(placeId)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.get("lat").getAsDouble());
        location.addProperty("lng", place.get("lng").getAsDouble());
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static boolean matches(JsonObject place, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        if (place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
            return true;
        }
        for (JsonElement word : place.getAsJsonArray("keywords")) {
            if (word.getAsString().equals(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasType(JsonObject place, List<String> types) {
        if (types == null) {
            return true;
        }
        for (JsonElement type : place.getAsJsonArray("types")) {
            if (types.contains(type.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
