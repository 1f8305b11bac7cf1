package com.baidu.xgroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the host creates XGroupApplication, then
 * the launcher activity; the main looper runs as Android would and each started activity is
 * followed. Prints which screen is showing and saves its screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(Long.getLong("xgroup.start.millis", 3000));
        String screen = host.current.getClass().getSimpleName();
        System.out.println("Showing: " + screen + " (screenshot " + host.screenshot(screen) + ")");
    }
}
