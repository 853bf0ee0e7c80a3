package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, runs the app under Robolectric from its launcher, signs in
 * with -Dcorp, -Duser and -Dpassword (default samplecorp / alice / Alice@2024) and prints what each screen shows (and
 * the toast it raised); it ends when the login screen comes back after a failed sign-in. The stand-in's https port is
 * listed in the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The path is relative, so the run must start in the project directory.
        StubServer server = new StubServer(StubServer.loadData(new File("stubs/server/data.json")));
        // -Dstub.port picks the port, 8092 by default.
        int port = server.start(Integer.getInteger("stub.port", 8092));
        AppEnvConstants.host = "127.0.0.1:" + port;
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
        // the stand-in's TLS port, offered in the server setting (type ipconfig as the login name)
        String https = "127.0.0.1:" + server.httpsPort();
        // Stored before the first screen opens, so the server setting lists the https port.
        TbcSharedpreferences.save("APP_ENV_LIST", "[{\"name\":\"stand-in (https)\",\"host\":\"" + https + "\",\"appKey\":\""
                + AppEnvConstants.appKey + "\",\"appSecret\":\"" + AppEnvConstants.appSecret + "\"}]");
        System.out.println("server stand-in on http://" + AppEnvConstants.host + "/ and https://" + https + "/");
        try {
            boolean tapped = false;
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
            // At most six screens are followed. A null activity means no further screen opened.
            for (int step = 0; step < 6 && activity != null; step++) {
                AppTestSupport.settle();
                show(activity);
                if (activity instanceof IndexActivity) {
                    break;
                }
                // Seeing the login screen again after the tap means the sign-in failed.
                if (activity instanceof LoginActivity && tapped) {
                    System.out.println("(the sign-in failed: the login screen is back)");
                    break;
                }
                if (activity instanceof LoginActivity) {
                    type(activity, R.id.uc_login_corpcode_edittext, System.getProperty("corp", "samplecorp"));
                    type(activity, R.id.uc_login_username_edittext, System.getProperty("user", "alice"));
                    type(activity, R.id.uc_login_password_edittext, System.getProperty("password", "Alice@2024"));
                    System.out.println("> tap the login button");
                    AppTestSupport.tap(activity.findViewById(R.id.login_login_btn));
                    tapped = true;
                }
                activity = follow(activity);
            }
        } finally {
            // Stopped in finally so the ports are freed even when a step throws.
            server.stop();
        }
    }

    /** Waits (advancing the app's clock) until the screen opens another one, and starts that one. */
    private static Activity follow(Activity activity) throws Exception {
        // Up to 300 rounds of 100ms on the looper clock plus 20ms of real sleep: about 30 seconds
        // of app time and 6 of real waiting. The real sleep lets network threads answer.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).setup().get();
            }
            Thread.sleep(20);
        }
        System.out.println("(no further screen)");
        return null;
    }


    private static void type(Activity activity, int id, String text) {
        System.out.println("> type \"" + text + "\"");
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts the toasts printed so far. show prints a toast only when the shown count has grown.
     */
    private static int toasts;

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }
}
