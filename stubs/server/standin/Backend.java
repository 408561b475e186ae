// Stand-in for the app's backend (see StandInServer): the REST API's endpoints over users, photos and
// messages kept in memory, with photos stored as files. Requests of a signed-in user are checked against
// the token of his last login; premium is never sold here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {

    /** Users a search page holds; a full page means there may be more. */
    static final int PAGE_SIZE = 101;
    /** Favourites a free user may keep. */
    static final int FREE_FAVOURITES = 10;
    private static final String SALT = "SALT_PLACEHOLDER";

    public static class User {
        public int id;
        public int type;
        public String email, password, facebookId, googleId;
        String tokenHash;
        /** Nothing here sells the membership: only a test makes a user premium. */
        public boolean premium;
        public String name, fullName, birthday, whereILive, work, description;
        public Integer relationshipStatus, smoker, drinking, education;
        public Integer height, weight, bodyType, eyeColor, hairColor, bodyHair, facialHair, ethnicity;
        public List<Integer> accountTags = new ArrayList<>();
        public List<Integer> searchTags = new ArrayList<>();
        public int searchAll = 1;
        public Double lat, lng;
        public long lastSeen = System.currentTimeMillis();
        public Integer avatarId;
        public final List<Photo> photos = new ArrayList<>();
        public final Set<Integer> favourites = new HashSet<>();
        public final Map<Integer, String> hidden = new LinkedHashMap<>();
        public final Map<Integer, Integer> reports = new HashMap<>();
        public final Map<Integer, long[]> viewers = new LinkedHashMap<>();
        public final Map<Integer, Set<Integer>> sharedWith = new HashMap<>();
        public final Map<String, String> devices = new HashMap<>();
        public int passwordReminders;
    }

    public static class Photo {
        public int id;
        public String path;
        public boolean isPrivate;
    }

    public static class Message {
        public final int from, to;
        public final String text;
        public final long time;

        Message(int from, int to, String text, long time) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
        }
    }

    private final ChatServer mChat;
    private final Path mFiles;
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final List<Message> mMessages = new ArrayList<>();
    /** "owner:partner" of the conversations that have unread messages for their owner. */
    private final Set<String> mUnread = new HashSet<>();
    /**
     * "owner:partner" of live deliveries, with the time until which the owner's app may still mark
     * them unread. The app asks for its count before it sends that mark, so the count waits for it.
     */
    private final Map<String, Long> mAwaitingMark = new HashMap<>();
    private static final long MARK_WAIT_MS = 2000;
    private int mNextUserId = 1;
    private int mNextPhotoId = 1;
    private int mRequiredVersion = Integer.getInteger("standin.requiredVersion", 1);
    private final Gson mGson = new Gson();

    Backend(ChatServer chat) throws IOException {
        mChat = chat;
        mFiles = Files.createTempDirectory("standin-files");
        mFiles.toFile().deleteOnExit();
    }

    /** Forgets every user and message, and closes the chat's connections. */
    public synchronized void reset() {
        mChat.dropAll();
        mUsers.clear();
        mMessages.clear();
        mUnread.clear();
        mAwaitingMark.clear();
        mNextUserId = 1;
        mNextPhotoId = 1;
        mRequiredVersion = Integer.getInteger("standin.requiredVersion", 1);
    }

    /** Versions of the app below this one must update first. */
    public synchronized void setRequiredVersion(int version) {
        mRequiredVersion = version;
    }

    public synchronized User user(int id) {
        return mUsers.get(id);
    }

    public synchronized User userByEmail(String email) {
        for (User u : mUsers.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(mMessages);
    }

    // ----- chat

    synchronized boolean checkToken(int userId, String tokenHash) {
        User u = mUsers.get(userId);
        return u != null && u.tokenHash != null && u.tokenHash.equals(tokenHash);
    }

    synchronized boolean hides(int userId, int otherId) {
        User u = mUsers.get(userId);
        User other = mUsers.get(otherId);
        return u == null || other == null || u.hidden.containsKey(otherId) || other.hidden.containsKey(userId);
    }

    synchronized long storeMessage(int from, int to, String text, boolean delivered) {
        long time = System.currentTimeMillis() / 1000;
        mMessages.add(new Message(from, to, text, time));
        if (delivered) {
            // read in its open chat, unless the app marks it unread
            mUnread.remove(to + ":" + from);
            mAwaitingMark.put(to + ":" + from, System.currentTimeMillis() + MARK_WAIT_MS);
        } else {
            mUnread.add(to + ":" + from);
        }
        return time;
    }

    synchronized void markUnread(int owner, int partner) {
        mUnread.add(owner + ":" + partner);
        mAwaitingMark.remove(owner + ":" + partner);
        notifyAll();
    }

    /** Waits until each live delivery to the owner is marked unread or its time is up. */
    private void awaitMarks(int owner) {
        long wait;
        do {
            wait = 0;
            for (Map.Entry<String, Long> entry : mAwaitingMark.entrySet()) {
                if (entry.getKey().startsWith(owner + ":")) {
                    wait = Math.max(wait, entry.getValue() - System.currentTimeMillis());
                }
            }
            if (wait > 0) {
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        } while (wait > 0);
    }

    // ----- REST

    public synchronized String handle(String name, Map<String, String> p) {
        JsonObject answer;
        try {
            answer = answer(name, p);
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonSyntaxException e) {
            answer = error(-3, "Invalid parameters");
        }
        return answer.toString();
    }

    private JsonObject answer(String name, Map<String, String> p) {
        switch (name) {
            case "updateCheck.php":
                return status(integer(p.get("version"), 0) < mRequiredVersion ? 1 : 0);
            case "login2.php":
                return login(p);
            case "register2.php":
                return register(p);
            case "changePassword.php": {
                User u = p.get("email") == null ? null : userByEmail(p.get("email"));
                if (u == null) {
                    return error(-4, "No user with this e-mail");
                }
                u.passwordReminders++;
                return status(0);
            }
            default:
                break;
        }
        User u = signedIn(p);
        if (u == null) {
            return error(-5, "Invalid token");
        }
        u.lastSeen = System.currentTimeMillis();
        switch (name) {
            case "isPremium.php":
                return status(u.premium ? 1 : 0);
            case "addPremiumAndroid.php":
                return error(-1, "The purchase could not be verified");
            case "registerDevice.php":
                u.devices.put(p.get("deviceUid"), p.get("deviceId"));
                return status(0);
            case "getUnreadMessages.php": {
                awaitMarks(u.id);
                int count = 0;
                for (String key : mUnread) {
                    if (key.startsWith(u.id + ":")) {
                        count++;
                    }
                }
                return result(0, count);
            }
            case "advancedSearch.php":
                return search(u, p);
            case "getFavouriteUsers.php": {
                JsonArray list = new JsonArray();
                for (Integer id : u.favourites) {
                    User other = mUsers.get(id);
                    if (other != null && !hides(u.id, id)) {
                        list.add(userData(u, other));
                    }
                }
                return result(0, list);
            }
            case "addFavouriteUser.php": {
                User friend = mUsers.get(integer(p.get("friendId"), 0));
                if (friend == null) {
                    return error(-4, "No such user");
                }
                if (!u.premium && u.favourites.size() >= FREE_FAVOURITES) {
                    return error(-6, "Upgrade to add more favourites");
                }
                u.favourites.add(friend.id);
                return status(0);
            }
            case "deleteFromFavourites.php":
                return status(u.favourites.remove(integer(p.get("friendId"), 0)) ? 0 : -4);
            case "getUserData_test.php":
                return userProfile(u, p);
            case "getViewers.php": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, long[]> viewer : u.viewers.entrySet()) {
                    User other = mUsers.get(viewer.getKey());
                    if (other != null && !hides(u.id, other.id)) {
                        JsonObject item = userData(u, other);
                        item.addProperty("viewCounter", viewer.getValue()[0]);
                        item.addProperty("lastSeen", String.valueOf(viewer.getValue()[1] / 1000));
                        list.add(item);
                    }
                }
                return result(0, list);
            }
            case "addHiddenUser2.php": {
                User other = mUsers.get(integer(p.get("hiddenUserId"), 0));
                if (other == null) {
                    return error(-4, "No such user");
                }
                u.hidden.put(other.id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                u.favourites.remove(other.id);
                return status(0);
            }
            case "removeHiddenUser.php":
                return status(u.hidden.remove(integer(p.get("hiddenUserId"), 0)) != null ? 0 : -4);
            case "getHiddenUsers.php": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> hidden : u.hidden.entrySet()) {
                    User other = mUsers.get(hidden.getKey());
                    if (other != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", other.id);
                        item.addProperty("name", other.name);
                        item.addProperty("dateOfHide", hidden.getValue());
                        list.add(item);
                    }
                }
                return result(0, list);
            }
            case "reportUser.php": {
                int reason = integer(p.get("reason"), 0);
                User other = mUsers.get(integer(p.get("profileId"), 0));
                if (other == null || reason < 1 || reason > 6) {
                    return error(-3, "Invalid report");
                }
                other.reports.put(u.id, reason);
                return status(0);
            }
            case "getMyPrivatePhotosWithProfile.php": {
                Set<Integer> shared = u.sharedWith.get(integer(p.get("profileId"), 0));
                JsonArray list = new JsonArray();
                for (Photo photo : u.photos) {
                    if (photo.isPrivate) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", photo.id);
                        item.addProperty("path", photo.path);
                        item.addProperty("isSelected", shared != null && shared.contains(photo.id) ? 1 : 0);
                        list.add(item);
                    }
                }
                return result(0, list);
            }
            case "sharePhoto.php": {
                Set<Integer> shared = new HashSet<>(intList(p.get("privatePhotos")));
                for (Integer id : shared) {
                    Photo photo = photo(u, id);
                    if (photo == null || !photo.isPrivate) {
                        return error(-3, "Not a private photo of yours");
                    }
                }
                u.sharedWith.put(integer(p.get("profileId"), 0), shared);
                return status(0);
            }
            case "getAllPhotos.php":
                return result(u.premium ? 1 : 0, photos(u, u, false));
            case "getPublicPhotos.php":
                return result(0, photos(u, u, true));
            case "changePhotoStatus.php": {
                Photo photo = photo(u, integer(p.get("imageId"), 0));
                if (photo == null) {
                    return error(-4, "No such photo");
                }
                photo.isPrivate = integer(p.get("isPrivate"), 0) == 1;
                if (photo.isPrivate && photo.id == (u.avatarId == null ? -1 : u.avatarId)) {
                    u.avatarId = null;
                }
                return status(0);
            }
            case "deleteImage.php": {
                Photo photo = photo(u, integer(p.get("imageId"), 0));
                if (photo == null) {
                    return error(-4, "No such photo");
                }
                u.photos.remove(photo);
                if (u.avatarId != null && u.avatarId == photo.id) {
                    u.avatarId = null;
                }
                for (Set<Integer> shared : u.sharedWith.values()) {
                    shared.remove(photo.id);
                }
                mFiles.resolve(photo.path).toFile().delete();
                return status(0);
            }
            case "addImage.php":
            case "addImageWithChangeAvatar.php":
                return addPhoto(u, p);
            case "addAvatar.php": {
                if (p.get("avatarId") == null) {
                    u.avatarId = null;
                    return status(0);
                }
                Photo photo = photo(u, integer(p.get("avatarId"), 0));
                if (photo == null || photo.isPrivate) {
                    return error(-4, "Not a public photo of yours");
                }
                u.avatarId = photo.id;
                return status(0);
            }
            case "getPersonData.php": {
                JsonObject result = new JsonObject();
                result.addProperty("id", u.id);
                result.add("personalData", personalData(u));
                return result(0, result);
            }
            case "updatePersonData.php":
                u.name = p.get("name");
                u.fullName = p.get("fullName");
                u.birthday = p.get("birthday");
                u.whereILive = p.get("whereILive");
                u.relationshipStatus = integer(p.get("relationshipStatus"), null);
                u.smoker = integer(p.get("smoker"), null);
                u.drinking = integer(p.get("drinking"), null);
                u.education = integer(p.get("education"), null);
                u.work = p.get("work");
                u.description = p.get("description");
                return status(0);
            case "deleteUserProfile.php":
                mUsers.remove(u.id);
                for (User other : mUsers.values()) {
                    other.favourites.remove(u.id);
                    other.hidden.remove(u.id);
                    other.viewers.remove(u.id);
                }
                return status(0);
            case "getUserLook.php": {
                JsonObject result = new JsonObject();
                result.addProperty("id", u.id);
                result.add("userLook", userLook(u));
                return result(0, result);
            }
            case "updateUserLook.php":
                u.height = integer(p.get("height"), null);
                u.weight = integer(p.get("weight"), null);
                u.bodyType = integer(p.get("bodyType"), null);
                u.eyeColor = integer(p.get("eyeColor"), null);
                u.hairColor = integer(p.get("hairColor"), null);
                u.bodyHair = integer(p.get("bodyHair"), null);
                u.ethnicity = integer(p.get("ethnicity"), null);
                u.facialHair = integer(p.get("facialHair"), null);
                return status(0);
            case "getAccountTags.php": {
                JsonObject result = new JsonObject();
                result.add("tags", mGson.toJsonTree(u.accountTags));
                return result(0, result);
            }
            case "updateAccountTags.php": {
                List<Integer> tags = tags(p.get("accountTags"));
                if (tags.isEmpty()) {
                    return error(-3, "Choose at least one tag");
                }
                u.accountTags = tags;
                return status(0);
            }
            case "getSearchTags.php": {
                JsonObject result = new JsonObject();
                result.add("tags", mGson.toJsonTree(u.searchTags));
                result.addProperty("searchAll", u.searchAll);
                return result(0, result);
            }
            case "updateHuntingPreferences.php":
                u.searchTags = tags(p.get("searchTags"));
                u.searchAll = integer(p.get("searchAll"), u.searchAll) == 2 ? 2 : 1;
                return status(0);
            case "getUserConversations.php":
                return conversations(u);
            case "getAllUserMessages.php": {
                int partner = integer(p.get("profileId"), 0);
                JsonArray list = new JsonArray();
                for (Message m : mMessages) {
                    if ((m.from == u.id && m.to == partner) || (m.from == partner && m.to == u.id)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", String.valueOf(m.from));
                        item.addProperty("message", m.text);
                        item.addProperty("time", String.valueOf(m.time));
                        list.add(item);
                    }
                }
                mUnread.remove(u.id + ":" + partner);
                return result(0, list);
            }
            case "addConversationImage.php": {
                byte[] image = decode(p.get("fileContent"));
                String fileName = p.get("fileName");
                if (image == null || fileName == null || !fileName.matches("[\\w.-]+")) {
                    return error(-3, "No photo");
                }
                String path = "conversations/" + fileName + ".jpg";
                store(path, image);
                return result(0, path);
            }
            default:
                return error(-100, "Unknown method " + name);
        }
    }

    private User signedIn(Map<String, String> p) {
        Integer id = integer(p.get("userId"), null);
        return id != null && checkToken(id, p.get("token")) ? mUsers.get(id) : null;
    }

    private JsonObject login(Map<String, String> p) {
        int type = integer(p.get("type"), 1);
        User u = null;
        if (type == 1) {
            String email = p.get("email");
            String password = p.get("password");
            u = email == null ? null : userByEmail(email);
            if (password == null || password.isEmpty()) {
                // Registration asks whether the e-mail is free.
                return u == null ? error(-98, "The e-mail is free") : error(-1, "A user with this e-mail exists");
            }
            if (u == null || !password.equals(u.password)) {
                return error(-2, "Wrong e-mail or password");
            }
        } else {
            String socialId = p.get(type == 2 ? "facebookId" : "googleId");
            for (User candidate : mUsers.values()) {
                if (socialId != null && socialId.equals(type == 2 ? candidate.facebookId : candidate.googleId)) {
                    u = candidate;
                }
            }
            if (u == null) {
                return error(-4, "No such user, sign up first");
            }
        }
        locate(u, p);
        return session(u);
    }

    private JsonObject register(Map<String, String> p) {
        int type = integer(p.get("type"), 1);
        String email = p.get("email");
        String name = p.get("name");
        if (name == null || name.trim().isEmpty() || (type == 1 && (email == null || p.get("password") == null
                || p.get("password").length() < 6)) || type < 1 || type > 3) {
            return error(-3, "Invalid registration data");
        }
        for (User other : mUsers.values()) {
            if ((email != null && email.equalsIgnoreCase(other.email))
                    || (type == 2 && p.get("facebookId") != null && p.get("facebookId").equals(other.facebookId))
                    || (type == 3 && p.get("googleId") != null && p.get("googleId").equals(other.googleId))) {
                return error(-4, "Can't add the user");
            }
        }
        User u = new User();
        u.id = mNextUserId++;
        u.type = type;
        u.email = email;
        u.password = type == 1 ? p.get("password") : null;
        u.facebookId = type == 2 ? p.get("facebookId") : null;
        u.googleId = type == 3 ? p.get("googleId") : null;
        u.name = name;
        u.fullName = p.get("fullName");
        u.birthday = p.get("birthday");
        u.whereILive = p.get("whereILive");
        u.work = p.get("work");
        u.description = p.get("description");
        u.relationshipStatus = integer(p.get("relationshipStatus"), null);
        u.smoker = integer(p.get("smoker"), null);
        u.drinking = integer(p.get("drinking"), null);
        u.education = integer(p.get("education"), null);
        u.height = integer(p.get("height"), null);
        u.weight = integer(p.get("weight"), null);
        u.bodyType = integer(p.get("bodyType"), null);
        u.eyeColor = integer(p.get("eyeColor"), null);
        u.hairColor = integer(p.get("hairColor"), null);
        u.bodyHair = integer(p.get("bodyHair"), null);
        u.ethnicity = integer(p.get("ethinicity"), null);
        u.facialHair = integer(p.get("facialHair"), null);
        u.accountTags = tags(p.get("accountTags"));
        u.searchTags = tags(p.get("searchTags"));
        u.searchAll = integer(p.get("searchAll"), 1) == 2 ? 2 : 1;
        locate(u, p);
        mUsers.put(u.id, u);
        return session(u);
    }

    /** A new session: a fresh token replaces the one of the last login. */
    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString();
        u.tokenHash = sha1(token + SALT);
        u.lastSeen = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        result.addProperty("id", u.id);
        result.addProperty("token", token);
        result.addProperty("isPremium", u.premium ? 1 : 0);
        return result(0, result);
    }

    private static void locate(User u, Map<String, String> p) {
        Double lat = decimal(p.get("lat"));
        Double lng = decimal(p.get("lng"));
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
        }
    }

    private JsonObject search(User u, Map<String, String> p) {
        Double lat = decimal(p.get("lat"));
        Double lng = decimal(p.get("lng"));
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
        }
        Double centerLat = decimal(p.get("dest_lat"));
        Double centerLng = decimal(p.get("dest_lng"));
        if (centerLat == null || centerLng == null) {
            centerLat = u.lat;
            centerLng = u.lng;
        }
        Integer dist = integer(p.get("dist"), null);
        List<Integer> tags = tags(p.get("tags"));
        boolean all = integer(p.get("searchAll"), 1) == 2;
        final Map<User, Double> found = new HashMap<>();
        for (User other : mUsers.values()) {
            if (other == u || hides(u.id, other.id) || other.lat == null || centerLat == null) {
                continue;
            }
            double miles = miles(centerLat, centerLng, other.lat, other.lng);
            if ((dist != null && miles > dist)
                    || (!tags.isEmpty() && (all ? !other.accountTags.containsAll(tags) : Collections.disjoint(tags, other.accountTags)))
                    || !in(p.get("bodyType"), other.bodyType) || !in(p.get("relationshipStatus"), other.relationshipStatus)
                    || !in(p.get("smoker"), other.smoker) || !in(p.get("drinking"), other.drinking)
                    || !in(p.get("education"), other.education) || !in(p.get("ethnicity"), other.ethnicity)
                    || !in(p.get("bodyHair"), other.bodyHair) || !in(p.get("hairColor"), other.hairColor)
                    || !in(p.get("eyeColor"), other.eyeColor) || !in(p.get("facialHair"), other.facialHair)
                    || !between(other.height, p.get("heightMin"), p.get("heightMax"))
                    || !between(other.weight, p.get("weightMin"), p.get("weightMax"))
                    || !between(age(other.birthday), p.get("ageMin"), p.get("ageMax"))) {
                continue;
            }
            found.put(other, miles);
        }
        List<User> sorted = new ArrayList<>(found.keySet());
        Collections.sort(sorted, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                boolean aOnline = mChat.isOnline(a.id);
                if (aOnline != mChat.isOnline(b.id)) {
                    return aOnline ? -1 : 1;
                }
                return Double.compare(found.get(a), found.get(b));
            }
        });
        int page = Math.max(integer(p.get("page"), 1), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) {
            // the distance from the place searched around
            JsonObject item = userData(u, sorted.get(i));
            item.addProperty("distance", found.get(sorted.get(i)));
            list.add(item);
        }
        return result(0, list);
    }

    private JsonObject userProfile(User viewer, Map<String, String> p) {
        User other = mUsers.get(integer(p.get("profileId"), 0));
        if (other == null || (other != viewer && hides(viewer.id, other.id))) {
            return error(-4, "No such user");
        }
        locate(viewer, p);
        if (other != viewer) {
            long[] views = other.viewers.remove(viewer.id);
            other.viewers.put(viewer.id, new long[]{views == null ? 1 : views[0] + 1, System.currentTimeMillis()});
        }
        JsonObject result = userData(viewer, other);
        result.addProperty("lastSeen", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(other.lastSeen)));
        result.addProperty("age", age(other.birthday));
        result.addProperty("isFriend", viewer.favourites.contains(other.id) ? 1 : 0);
        result.add("personalData", personalData(other));
        result.add("userLook", userLook(other));
        result.add("huntingPreferences", mGson.toJsonTree(other.searchTags));
        result.add("photos", photos(viewer, other, false));
        return result(0, result);
    }

    private JsonObject conversations(User u) {
        Map<Integer, Message> last = new LinkedHashMap<>();
        for (Message m : mMessages) {
            int partner = m.from == u.id ? m.to : m.to == u.id ? m.from : -1;
            if (partner >= 0 && mUsers.containsKey(partner) && !hides(u.id, partner)) {
                last.put(partner, m);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Message> entry : last.entrySet()) {
            JsonObject item = userData(u, mUsers.get(entry.getKey()));
            item.addProperty("lastMessage", entry.getValue().text);
            item.addProperty("unread", mUnread.contains(u.id + ":" + entry.getKey()) ? "1" : "0");
            item.addProperty("timestampLastMessage", String.valueOf(entry.getValue().time));
            list.add(item);
        }
        return result(0, list);
    }

    private JsonObject addPhoto(User u, Map<String, String> p) {
        byte[] image = decode(p.get("fileContent"));
        if (image == null) {
            return error(-2, "The photo is missing");
        }
        Photo photo = new Photo();
        photo.id = mNextPhotoId++;
        photo.path = "photos/" + u.id + "_" + photo.id + ".jpg";
        photo.isPrivate = integer(p.get("isPrivate"), 0) == 1;
        store(photo.path, image);
        if (!photo.isPrivate) {
            // One public photo: the new one takes the place of the old.
            for (Photo old : u.photos) {
                old.isPrivate = true;
            }
            u.avatarId = null;
        }
        u.photos.add(photo);
        if (integer(p.get("avatar"), 0) == 1 && !photo.isPrivate) {
            u.avatarId = photo.id;
        }
        return status(0);
    }

    // ----- shapes of the answers

    private JsonObject userData(User viewer, User other) {
        JsonObject item = new JsonObject();
        item.addProperty("id", other.id);
        item.addProperty("name", other.name);
        item.addProperty("avatarPath", avatarPath(other));
        item.addProperty("isOnline", mChat.isOnline(other.id) ? 1 : 0);
        if (viewer.lat != null && other.lat != null) {
            item.addProperty("distance", miles(viewer.lat, viewer.lng, other.lat, other.lng));
        }
        return item;
    }

    private static String avatarPath(User u) {
        for (Photo photo : u.photos) {
            if (u.avatarId != null && photo.id == u.avatarId) {
                return photo.path;
            }
        }
        return null;
    }

    private static JsonObject personalData(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("name", u.name);
        data.addProperty("fullName", u.fullName);
        data.addProperty("birthday", u.birthday);
        data.addProperty("whereILive", u.whereILive);
        data.addProperty("work", u.work);
        data.addProperty("description", u.description);
        data.addProperty("relationshipStatus", u.relationshipStatus);
        data.addProperty("smoker", u.smoker);
        data.addProperty("drinking", u.drinking);
        data.addProperty("education", u.education);
        return data;
    }

    private static JsonObject userLook(User u) {
        JsonObject look = new JsonObject();
        look.addProperty("height", u.height);
        look.addProperty("weight", u.weight);
        look.addProperty("bodyType", u.bodyType);
        look.addProperty("eyeColor", u.eyeColor);
        look.addProperty("hairColor", u.hairColor);
        look.addProperty("bodyHair", u.bodyHair);
        look.addProperty("facialHair", u.facialHair);
        look.addProperty("ethnicity", u.ethnicity);
        return look;
    }

    /** The owner's photos as the viewer may see them: private ones not shared with him are blocked. */
    private static JsonArray photos(User viewer, User owner, boolean publicOnly) {
        Set<Integer> shared = owner.sharedWith.get(viewer.id);
        JsonArray list = new JsonArray();
        for (Photo photo : owner.photos) {
            if (publicOnly && photo.isPrivate) {
                continue;
            }
            boolean blocked = photo.isPrivate && viewer != owner && (shared == null || !shared.contains(photo.id));
            JsonObject item = new JsonObject();
            item.addProperty("id", photo.id);
            item.addProperty("isPrivate", photo.isPrivate ? 1 : 0);
            item.addProperty("isBlocked", blocked ? 1 : 0);
            if (!blocked) {
                item.addProperty("path", photo.path);
            }
            list.add(item);
        }
        return list;
    }

    private static Photo photo(User u, int id) {
        for (Photo photo : u.photos) {
            if (photo.id == id) {
                return photo;
            }
        }
        return null;
    }

    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject error(int status, String error) {
        JsonObject answer = status(status);
        answer.addProperty("error", error);
        return answer;
    }

    private JsonObject result(int status, Object result) {
        JsonObject answer = status(status);
        answer.add("result", result instanceof JsonElement ? (JsonElement) result : mGson.toJsonTree(result));
        return answer;
    }

    // ----- files

    private void store(String path, byte[] data) {
        try {
            Path file = mFiles.resolve(path);
            Files.createDirectories(file.getParent());
            Files.write(file, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stored file, or null. */
    public byte[] image(String path) {
        Path file = mFiles.resolve(path).normalize();
        try {
            return file.startsWith(mFiles) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }
        String data = base64.replaceAll("\\s", "");
        if (data.startsWith("data:")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ----- values

    private static Integer integer(String value, Integer fallback) {
        return value == null || value.isEmpty() ? fallback : Integer.valueOf(value.trim());
    }

    private static Double decimal(String value) {
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    private List<Integer> intList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<Integer> list = mGson.fromJson(json, new TypeToken<List<Integer>>() { }.getType());
        return list == null ? new ArrayList<Integer>() : list;
    }

    /** Tag ids 1..29. */
    private List<Integer> tags(String json) {
        List<Integer> tags = new ArrayList<>();
        for (Integer tag : intList(json)) {
            if (tag == null || tag < 1 || tag > 29) {
                throw new IllegalStateException("tag " + tag);
            }
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private boolean in(String json, Integer value) {
        List<Integer> allowed = intList(json);
        return allowed.isEmpty() || (value != null && allowed.contains(value));
    }

    private static boolean between(Integer value, String min, String max) {
        if (min == null && max == null) {
            return true;
        }
        return value != null && (min == null || value >= Integer.parseInt(min)) && (max == null || value <= Integer.parseInt(max));
    }

    static Integer age(String birthday) {
        if (birthday == null) {
            return null;
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
