package mellelio.lxf.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The start: the app on Robolectric with the stand-in server, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + Host.server().baseUrl());
        Activity screen = Host.launch(MainActivity.class);
        for (Activity next = Host.next(); next != null; next = Host.next()) {
            screen = next;
        }
        final Activity shown = screen;
        final List<?>[] last = {Host.texts(shown.getWindow().getDecorView())};
        final long[] since = {System.currentTimeMillis()};
        Host.waitFor(() -> {
            List<String> now = Host.texts(shown.getWindow().getDecorView());
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1500;
        });
        System.out.println("screen: " + shown.getClass().getSimpleName());
        for (Object text : last[0]) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        Host.screenshot(shown, png);
        System.out.println("screenshot: " + png);
    }
}
