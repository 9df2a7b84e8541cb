/*
 * Checks the app's start and the main screen's first behaviour through Robolectric. The launcher
 * activity, taken from the package's launch intent, opens MainActivity after a delay. The two
 * login-only tabs send a logged-out user to LoginActivity, and the first back press only shows a
 * toast. writePicture lays out the main screen at a fixed size and saves it as a PNG; NATIVE
 * graphics mode lets that drawing produce real pixels.
 */
package com.pridalor.yyh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.ui.activity.LoginActivity;
import com.pridalor.yyh.ui.activity.MainActivity;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher activity the manifest names, started from its launch intent, opens
 * MainActivity after the 4 s splash; a picture of the screen goes to target/main-screen.png.
 * Run alone as the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainActivityAfterFourSeconds() throws Exception {
        // Taken from the manifest's launcher entry, so the test follows whichever activity is
        // declared there.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // At 3900 ms, not yet 4 s, nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, nextStarted(splash));
        // 200 ms more takes the clock to 4100 ms, past the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = start(MainActivity.class, main);
        MyFragmentTabHost tabs = activity.findViewById(R.id.myTabHost);
        for (String tab : new String[]{"首页", "需求", "商城", "社区", "我的"}) {
            // Each of the five tabs is registered with its label as its tag.
            assertNotNull(shadowOf(tabs).getSpecByTag(tab));
        }
        writePicture(activity, new File("target/main-screen.png"));
    }

    @Test
    public void loggedOutCommunityAndMineOpenLoginAndKeepTheTab() {
        MainActivity activity = start(MainActivity.class);
        MyFragmentTabHost tabs = activity.findViewById(R.id.myTabHost);
        // Tab 1 is the one that must be kept.
        tabs.setCurrentTab(1);
        // (Robolectric's TabHost takes a tab by setCurrentTab, not by a tap on its indicator)
        for (int tab : new int[]{3, 4}) {
            tabs.setCurrentTab(tab);
            // Idled so the tab change is handled before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            // A refused tab falls back to tab 1.
            assertEquals(1, tabs.getCurrentTab());
        }
        // With the login flag set, tab 4 is kept.
        SP.put("isLogin", true);
        tabs.setCurrentTab(4);
        assertEquals(4, tabs.getCurrentTab());
    }

    @Test
    public void firstBackShowsTheExitToast() {
        MainActivity activity = start(MainActivity.class);
        // onKeyDown is called directly rather than through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.exit), toast());
        assertTrue(!activity.isFinishing());
    }

    static void writePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 × 1920 specs, followed by a layout at that size, give the view tree real
        // bounds before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The PNG written from the ARGB_8888 bitmap keeps its alpha channel.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
