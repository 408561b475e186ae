// The start (stubs/start): runs the app's launcher activity under Robolectric against the stand-in server,
// follows each activity it starts, and prints every screen reached. With -Dstart.user=e-mail:password:name
// that user is registered first and his credentials kept on the device, as his last sign-in left them.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.pelvovik.bearshunt.activities.SplashScreenActivity;
import com.pelvovik.bearshunt.utils.UserRegistrationInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppStart.class));
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.2297);
        location.setLongitude(21.0122);
        location.setAccuracy(5);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        String user = System.getProperty("start.user");
        if (user != null) {
            String[] parts = user.split(":", 3);
            Map<String, String> form = new HashMap<>();
            form.put("type", "1");
            form.put("email", parts[0]);
            form.put("password", parts[1]);
            form.put("name", parts.length > 2 ? parts[2] : parts[0]);
            form.put("lat", "52.2297");
            form.put("lng", "21.0122");
            System.out.println("stand-in server: register2.php " + server.backend.handle("register2.php", form));
            UserRegistrationInfo info = UserRegistrationInfo.getInstance(app);
            info.setType(1);
            info.setMail(parts[0]);
            info.setAuthorizationCode(parts[1]);
            info.setUserAcceptedLicense();
        }

        Host host = new Host(app);
        host.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreenActivity.class));
        for (Activity activity : host.visited()) {
            System.out.println("started " + activity.getClass().getSimpleName());
        }
        System.out.println("screen reached: " + host.screen());
    }
}
