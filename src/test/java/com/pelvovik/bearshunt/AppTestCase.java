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
        app = RuntimeEnvironment.getApplication();
        setLocation(52.2297, 21.0122);
        host = new Host(app);
    }

    @After
    public void closeApp() {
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
        JsonObject user = signUp(email, "secret12", name, lat, lng, null);
        return new ChatPeer(user.get("id").getAsInt(),
                com.pelvovik.bearshunt.security.Crypter.encrypt(user.get("token").getAsString()));
    }

    private JsonObject signUp(String email, String password, String name, double lat, double lng, String extra) throws Exception {
        JsonObject answer = post("register2.php", "type=1&email=" + encode(email) + "&password=" + encode(password)
                + "&name=" + encode(name) + "&birthday=1980-5-17&lat=" + lat + "&lng=" + lng + "&accountTags=[1]"
                + "&searchTags=[1]" + (extra == null ? "" : "&" + extra));
        return answer.getAsJsonObject("result");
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
