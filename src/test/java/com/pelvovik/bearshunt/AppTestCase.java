package com.pelvovik.bearshunt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvovik.bearshunt.activities.SplashScreenActivity;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.Host;
import standin.StandInServer;

/**
 * Runs the app from its start on the stand-in server: each test has a fresh server state, a device at
 * Warsaw, and a host that starts what the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Classes whose static fields hold the app's state between screens. */
    private static final String[] STATEFUL = {"utils.CurrentUser", "utils.EventsManager", "utils.UserRegistrationInfo",
            "utils.TextViewWidths", "utils.ApiMapper", "utils.MyApplication", "chat.UnreadedMsg", "chat.ChatService",
            "location.LocationResolver", "fragments.MainFavouriteFragment", "fragments.AlbumFragment",
            "fragments.PreferencesTagCloudAdjustmentFragment", "fragments.AccountTagCloudAdjustmentFragment",
            "fragments.register.RegisterFormFragment", "fragments.edit.EditUserDataFragment"};

    protected StandInServer server;
    protected Application app;
    protected Host host;
    /** The id of the user who started the app. */
    protected int me;

    @Before
    public void setUpApp() throws Exception {
        server = StandInServer.shared();
        server.backend.reset();
        for (String name : STATEFUL) {
            for (Field field : Class.forName("com.pelvovik.bearshunt." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
                }
            }
        }
        // ButterKnife takes clicks again only after a post that a test ended mid-click never ran.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        app = RuntimeEnvironment.getApplication();
        setLocation(52.2297, 21.0122);
        host = new Host(app);
        org.robolectric.Robolectric.setupContentProvider(DeviceMedia.class, "media");
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).mkdirs();
    }

    /** A photo file of the device's own. */
    protected static java.io.File photoFile() throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("photo", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The device's gallery, from which the user picks a photo, and its camera, which takes one. */
    protected void deviceTakesAndPicksPhotos() throws Exception {
        android.net.Uri picked = DeviceMedia.add(photoFile());
        Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);
        host.setDevice(request -> {
            if (Intent.ACTION_PICK.equals(request.getAction())) {
                return new Intent().setData(picked);
            }
            android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                return null;
            }
            try {
                java.io.File target = "file".equals(output.getScheme()) ? new java.io.File(output.getPath()) : DeviceMedia.file(output);
                java.nio.file.Files.copy(photoFile().toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                return new Intent();
            } catch (java.io.IOException e) {
                return null;
            }
        });
    }

    @After
    public void closeApp() {
        server.setOffline(false);
        server.release();
        host.close();
    }

    protected void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The launcher's start of the app. */
    protected Activity startApp() {
        return host.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreenActivity.class));
    }

    /** Bob, a registered user near Warsaw, starts the app and reaches the main screen; returns it. */
    protected Activity startSignedIn() throws Exception {
        me = registerUser("bob@example.com", "secret12", "Bob", 52.2297, 21.0122, null);
        storeCredentials("bob@example.com", "secret12");
        Activity main = startApp();
        org.junit.Assert.assertEquals(host.screen(), com.pelvovik.bearshunt.activities.MainActivity.class, main.getClass());
        return main;
    }

    /** Registers a user with e-mail on the server, at the given place; returns his id. */
    protected int registerUser(String email, String password, String name, double lat, double lng, String extra) throws Exception {
        return signUp(email, password, name, lat, lng, extra).get("id").getAsInt();
    }

    /** The other user's own device, signed up with e-mail and connected to the chat. */
    protected ChatPeer peer(String email, String name, double lat, double lng) throws Exception {
        int id = registerUser(email, "secret12", name, lat, lng, null);
        return new ChatPeer(id, tokens.get(id));
    }

    /** A photo that a user uploads from his own device; returns its id. */
    protected int uploadPhoto(int userId, boolean isPrivate, boolean avatar) throws Exception {
        post("addImageWithChangeAvatar.php", "userId=" + userId + "&token=" + tokens.get(userId)
                + "&fileContent=" + encode(java.util.Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}))
                + "&isPrivate=" + (isPrivate ? 1 : 0) + "&avatar=" + (avatar ? 1 : 0));
        java.util.List<standin.Backend.Photo> photos = server.backend.user(userId).photos;
        return photos.get(photos.size() - 1).id;
    }

    /** The hashed tokens of the users signed up in this test, by id. */
    protected final java.util.Map<Integer, String> tokens = new java.util.HashMap<>();

    protected JsonObject signUp(String email, String password, String name, double lat, double lng, String extra) throws Exception {
        JsonObject answer = post("register2.php", "type=1&email=" + encode(email) + "&password=" + encode(password)
                + "&name=" + encode(name) + "&birthday=1980-5-17&lat=" + lat + "&lng=" + lng + "&accountTags=[1]"
                + "&searchTags=[1]" + (extra == null ? "" : "&" + extra));
        JsonObject user = answer.getAsJsonObject("result");
        tokens.put(user.get("id").getAsInt(), com.pelvovik.bearshunt.security.Crypter.encrypt(user.get("token").getAsString()));
        return user;
    }

    /** Keeps a user's e-mail credentials on the device, as his last sign-in did. */
    protected void storeCredentials(String email, String password) {
        UserRegistrationInfo info = UserRegistrationInfo.getInstance(app);
        info.setType(1);
        info.setMail(email);
        info.setAuthorizationCode(password);
        info.setUserAcceptedLicense();
    }

    /** A user's tap on a view: touch down and up inside it, then the click. */
    protected void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
    }

    protected JsonObject post(String method, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bearshunt.endpoint") + "/" + method).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    protected static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
