/*
 * Opens every activity the manifest declares under the app's own package, one at a time, against
 * the local backend, and collects each crash's stack trace so one failing screen doesn't hide the
 * others. A screen goes through create, then start, postCreate, resume and visible, and then its
 * queued main-looper work is run. Once the loop ends, the RxJava hooks are reset and the test
 * fails with all traces joined.
 */
package com.zenvatra.yntx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenvatra.yntx.module.ui.EvaluateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EveryActivityTest {
    /** Screens that can't open without extras: EvaluateOrderActivity reads its order with no null check. */
    private static final List<String> NEED_EXTRAS = Arrays.asList(EvaluateOrderActivity.class.getName());

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpensWithoutExtras() throws Exception {
        // Points yntx.api.url at the local backend so that screens calling the server on open get
        // replies; it also installs the same IO scheduler hook that the next line sets.
        TestBackend.start();
        // Server calls run at once, so their replies reach each screen while it is open.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        List<String> failures = new ArrayList<>();
        // GET_ACTIVITIES is what fills the activities array of the returned PackageInfo.
        for (ActivityInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The library screens (com.luck, com.yalantis, com.yanzhenjie) are not the app's.
            if (!info.name.startsWith("com.zenvatra.yntx.") || NEED_EXTRAS.contains(info.name)) continue;
            // Any Throwable is caught, including a failed class lookup, so the loop goes on to the
            // next screen.
            try {
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name)).create();
                // As on a device, a screen that finishes in onCreate is not started.
                if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
                // Runs what the screen posted while opening, so a crash in delayed work is blamed
                // on this screen and not the next one.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                failures.add(info.name + ": " + w);
            }
        }
        // Restores RxJava's default schedulers so later tests in the same run don't inherit the
        // trampoline.
        RxJavaPlugins.reset();
        // The message lists every trace, one per line; with no failures the list is empty and the
        // assertion passes.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
