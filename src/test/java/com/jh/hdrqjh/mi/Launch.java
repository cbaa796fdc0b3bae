package com.jh.hdrqjh.mi;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * "Starts" the app the way a launcher would: resolves the MAIN/LAUNCHER activity from the
 * manifest, drives it through create/start/resume under Robolectric and prints its views, then
 * follows each activity it starts in turn (up to a few) and prints what that one shows.
 * Not matched by Surefire's default includes (*Test), so plain `mvn test` skips it;
 * run it with `mvn test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + ctx.getClass().getName());
        System.out.println("launching:   " + cls.getName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        dump(controller.get().findViewById(android.R.id.content), "");
        Activity current = controller.get();
        for (int i = 0; i < 5; i++) {
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started:     " + next.getComponent().getClassName());
            Class<? extends Activity> nextCls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            try {
                current = Robolectric.buildActivity(nextCls, next).setup().get();
                dump(current.findViewById(android.R.id.content), "");
            } catch (RuntimeException e) {
                System.out.println("stopped:     " + e);
                for (StackTraceElement frame : e.getStackTrace()) {
                    System.out.println("               at " + frame);
                    if (frame.getClassName().startsWith(nextCls.getName())) {
                        break;
                    }
                }
                break;
            }
        }
        controller.pause().stop().destroy();
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " id=" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Entry point for running outside Surefire, e.g. exec:java with the test class path. */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves non-daemon threads ("SDK 35 Main Thread", "queued-work-looper"):
        // without exit, exec:java waits for them forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
