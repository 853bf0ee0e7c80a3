package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the Robolectric tests: the server stand-in, the main looper, and what a screen shows. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in on a free port and points the app at it, as the environment screen does. The app's
     * database session is dropped first: each test has a new application whose database starts empty.
     */
    public static StubServer startServer() throws Exception {
        Field session = DaoUtil.class.getDeclaredField("sDaoSession");
        session.setAccessible(true);
        session.set(null, null);
        StubServer server = new StubServer(StubServer.loadData(new File("stubs/server/data.json")));
        int port = server.start(0);
        AppEnvConstants.host = "127.0.0.1:" + port;
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
        AppEnvConstants.customBaseUrl = "http://" + AppEnvConstants.host + "/" + AppEnvConstants.custom_baseDir + "/";
        return server;
    }

    /** Runs the main looper (and its clock) a little, letting network answers arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another one, and returns that intent (null after about 10 seconds). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Waits for the single value of an observable whose answer is delivered on the main looper. */
    public static <T> T await(Observable<T> observable) throws Exception {
        final AtomicReference<Object> box = new AtomicReference<>();
        observable.subscribe(value -> box.set(value), error -> box.set(error));
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (box.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) box.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) box.get();
        return value;
    }

    /** Signs in through the app's own session code, as the welcome screen does, and keeps the user. */
    public static UserInfo signIn(String loginName, String password) throws Exception {
        await(SessionUtil.getSessionId("samplecorp", loginName, password));
        UserInfo user = await(ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError()));
        MainApplication.setUserInfo(user);
        return user;
    }

    /**
     * Signs a user of samplecorp in from the welcome screen, as a person does (which keeps the login, the corp's
     * settings and its apps), and shows the main screen.
     */
    public static IndexActivity mainScreen(String loginName, String password) throws Exception {
        signInFromWelcome(loginName, password);
        return mainScreen();
    }

    /** Shows the main screen for the login already stored. */
    public static IndexActivity mainScreen() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent()).setup().get();
        settle();
        return index;
    }

    /** Signs a user of samplecorp in from the welcome screen, which stores the login. */
    public static void signInFromWelcome(String loginName, String password) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("corpCode", "samplecorp")
                .putExtra("loginName", loginName).putExtra("passWord", password)).setup().get();
        if (nextStarted(welcome) == null) {
            throw new AssertionError(loginName + " not signed in");
        }
        settle();
    }

    /** Taps a tab of the main screen (R.id.index_*_radio_btn) and lets it load. */
    public static void openTab(IndexActivity index, int tab) throws InterruptedException {
        tap(index.findViewById(tab));
        settle();
    }

    /**
     * Taps a control of a screen, checks that it starts the given screen and shows that screen with the intent the app
     * made.
     */
    public static <T extends Activity> T open(Activity from, View control, Class<T> screen) throws InterruptedException {
        tap(control);
        Intent opened = nextStarted(from);
        if (opened == null || !screen.getName().equals(opened.getComponent().getClassName())) {
            throw new AssertionError(describe(control) + " opened " + opened + ", not " + screen.getSimpleName());
        }
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        settle();
        return activity;
    }

    /** Taps the app of that name in the main screen's app grid, once the grid shows it (about 10 seconds at most), and returns what it starts. */
    public static Intent tapApp(IndexActivity index, String name) throws InterruptedException {
        View grid = index.findViewById(R.id.home_common_model_listview);
        TextView label = find(grid, TextView.class, name);
        for (int i = 0; i < 500 && label == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            label = find(grid, TextView.class, name);
        }
        if (label == null) {
            throw new AssertionError(name + " not in " + texts(grid));
        }
        tap((View) label.getParent());
        return nextStarted(index);
    }

    /**
     * Taps a control as a user would: after the pending layout passes, it scrolls the control into view (as a
     * ScrollView or list follows a request for its rectangle), refuses a view that is not shown, has no width or
     * height or is not on the screen, then clicks it.
     */
    public static boolean tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("not shown with a size on the screen, can't be tapped: " + describe(view) + " "
                    + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : " (not shown)"));
        }
        return view.performClick();
    }

    private static String describe(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /** The first view of a tree that is of the type and, when text is given, shows that text; null if none. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts (and hints of empty fields) of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.trim().isEmpty()) {
                out.add(text.trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
