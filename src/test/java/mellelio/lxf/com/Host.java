/*
 * Helpers that drive the app under Robolectric. They start the StubServer once and publish its
 * address in system property mellelio.server. They launch activities fully set up, open the
 * screens the app started, and run the main looper. waitFor alternates running the main looper
 * with real sleeps, because network replies arrive on OkHttp threads. quiet uses the app's own
 * OkHttp dispatcher to wait until no call is running. texts and screenshot read what a screen
 * shows.
 */
package mellelio.lxf.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mellelio.lxf.com.Utils.newHttpUtils;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a phone would: the stand-in server behind it, screens opened as the app asks. */
public final class Host {
    /**
     * Null until the first server() call; after that every caller gets the same instance.
     */
    public static StubServer server;

    private Host() {
    }

    /** One server per Robolectric sandbox: its AllUrl reads the address once. */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the server take any free port. The address is set as a property at once,
            // so tests call server() before launching any screen.
            server = StubServer.start(0);
            System.setProperty("mellelio.server", server.baseUrl());
        }
        return server;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume to visible. Idling then runs
        // what those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen the app last asked for, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        // Each call removes the intent it returns from the queue. Intents with no component, such
        // as the QQ chat intent, give null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the network and the main thread run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A real sleep lets network threads progress between checks.
            Thread.sleep(30);
        }
    }

    /** Lets the app's requests, and the requests their answers make, all finish. */
    public static void quiet() throws Exception {
        // Reads newHttpUtils' static "client" field by reflection, so the dispatcher is the one
        // the app's requests go through.
        Field client = newHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // A finished reply can start new requests once the main looper handles it, so the check is
        // repeated after idling until none is running.
        do {
            waitFor(() -> dispatcher.runningCallsCount() == 0);
            idle();
        } while (dispatcher.runningCallsCount() != 0);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
