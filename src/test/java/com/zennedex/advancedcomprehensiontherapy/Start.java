package com.zennedex.advancedcomprehensiontherapy;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import adverthost.AdvertHost;
import butterknife.internal.DebouncingOnClickListener;

import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on Robolectric, as a phone would start it: the launcher activity of the manifest
 * (the Application is created first), the services it starts, then the activity it hands over to.
 * Stops on the home screen and saves a PNG of each screen it showed under target/screens/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Only the start itself writes its screens to files; tests only draw them, as a phone does. */
    private static boolean saveScreens;

    @Test
    public void start() throws Exception {
        saveScreens = true;
        Activity home = launch();
        saveScreens = false;
        System.out.println("Started: " + home.getClass().getName() + ", screens in target/screens/");
    }

    /** Launches the app and returns the activity it rests on after the splash. */
    public static Activity launch() throws Exception {
        CONTROLLERS.clear();
        // A new process starts with no speech engine and with ButterKnife's click debounce open;
        // a test that ended right after a tap leaves it shut, its re-opening task lost with that
        // test's looper.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field tts = TextToSpeechPresenter.class.getDeclaredField("mInstance");
        tts.setAccessible(true);
        tts.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Adverts are asked of the local stand-in of the advert host, never of the outside one.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("advert_url_format", AdvertHost.urlFormat()).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    /**
     * Starts the activity that {@code from} started last, as the system would: {@code from} pauses
     * first, and stops after the new one shows (and is destroyed if it finished).
     */
    public static Activity next(Activity from) throws Exception {
        ActivityController<?> previous = CONTROLLERS.get(from);
        previous.pause();
        Activity activity = start(shadowOf(from).getNextStartedActivity());
        previous.stop();
        if (from.isFinishing()) {
            previous.destroy();
        }
        return activity;
    }

    /** Taps a view as a user does: the click, then the frames after it (ButterKnife re-opens its debounce). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of a view, through the window, as on a phone: what lies there
     * gets it (a list row with its own click listener, else the list's item click), and a view
     * over it that takes no touch passes it on.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the services the app has started since the last call, each to its end, as the system would. */
    public static void runServices() throws ClassNotFoundException {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(serviceClass(service), service).create().handleIntent();
        }
    }

    /** Returns to {@code below} after {@code top} finished, as the system does. */
    public static void back(Activity top, Activity below) {
        ActivityController<?> closing = CONTROLLERS.get(top);
        closing.pause();
        CONTROLLERS.get(below).restart().resume();
        closing.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroys the activities this class started that are still alive, for a test's end: they stay
     * on the EventBus otherwise, and would answer the next test's events.
     */
    public static void end() {
        for (ActivityController<?> controller : CONTROLLERS.values()) {
            Activity activity = controller.get();
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                controller.close();
            }
        }
        CONTROLLERS.clear();
    }

    /** The controller of an activity that this class started, to drive its lifecycle further. */
    public static ActivityController<?> controller(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        CONTROLLERS.put(activity, controller);
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends IntentService> serviceClass(Intent service) throws ClassNotFoundException {
        return (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
    }

    /** Draws the screen, as a phone shows it; the start also saves it as a PNG. */
    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (!saveScreens) {
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
