package com.pridalor.yyh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.service.UserInfoService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app (MyApp from the manifest) runs in Robolectric and talks to the
 * backend stand-in from stubs/server, started once and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Seeded users (stubs/server/seed.json): verified member, verified non-member, unverified. */
    public static final String MEMBER = "13800000001";
    public static final String VERIFIED = "13800000002";
    public static final String UNVERIFIED = "13800000003";

    static {
        // Started when the class loads, so it is up before any test.
        BackendServer.start();
    }

    @Before
    public void resetBackend() {
        // Each Robolectric sandbox (StartTest's graphics mode has its own) loads its own server;
        // start() points the JVM-wide settings back at this one.
        BackendServer.start();
        BackendServer.reset();
        // ButterKnife ignores taps until a posted runnable runs; one left from the previous test
        // is dropped with its looper, so let taps through again.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Logs in through the app's own service, as LoginActivity does, and waits for the profile. */
    protected void login(String phone) {
        new UserInfoService().login(phone);
        // The profile is stored under "userInfo" once the login answer arrives.
        waitFor(() -> !SP.getString("userInfo").isEmpty());
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most; each round runs the posted tasks, then checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // Lets other threads deliver their answers between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no answer is pending for a while: for checks that something did NOT happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        // Keeps the main looper running for 400 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so a view that does
        // nothing fails here.
        assertTrue("no clickable view " + id, view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (ButterKnife lets the next tap through once the looper has run). */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events and no focus.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        // The latest toast stays until ShadowToast.reset clears it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast to show the given text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The next activity the app started (null when none). */
    protected static Intent nextStarted(Activity from) {
        // Each call takes the next started intent off the queue.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog. */
    protected static String message() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Sets the latest picker's wheels to the given values (none: as they are), presses 确定 and checks it closed. */
    protected static void pick(int... values) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        for (TextView t : views(root, TextView.class)) {
            // contentEquals, because getText may give a Spannable.
            if ("确定".contentEquals(t.getText())) {
                tap(t);
                // Confirming must close the picker.
                assertFalse(dialog.isShowing());
                return;
            }
        }
        throw new AssertionError("no 确定 in the picker");
    }

    /** A list dialog (AlertDialog.setItems): taps the item. */
    protected static void pickItem(int which) {
        // A null view is enough for performItemClick to reach the item listener.
        dialog().getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the type under root (a NumberPicker's own parts left out). */
    protected static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        // A NumberPicker's own children are skipped, so its inner text field is not counted as a
        // TextView.
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
