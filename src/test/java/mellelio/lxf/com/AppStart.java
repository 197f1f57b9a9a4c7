/*
 * Runs the app as the launcher would: it starts the StubServer, launches MainActivity, and opens
 * each screen the app requests until none is left. Once all network calls have settled, it prints
 * the last screen's visible texts and writes a PNG of it. The file path comes from system property
 * start.png, else target/start.png. Native graphics mode makes the screenshot render real pixels.
 */
package mellelio.lxf.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        // Waiting for the replies lets the printed texts include data loaded from the server.
        Host.quiet();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        Host.screenshot(screen, png);
        System.out.println("screenshot: " + png);
    }
}
