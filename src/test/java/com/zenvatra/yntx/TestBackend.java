/*
 * Shared helpers for the Robolectric tests. start launches one BackendServer and makes the IO
 * scheduler and the AsyncTask executor run work at once, so replies land on the main looper, which
 * idle, idleFor and waitFor then drive. The other helpers act as a user would: read a TextView's
 * text, open MainActivity on its My tab, clear the stored session, or sign in through
 * LogonActivity with the code the backend recorded. signIn calls start and signOut itself, so a
 * test can call it first.
 */
package com.zenvatra.yntx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.utlis.Position;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Starts the backend stand-in once (per class loader) on a free port and points the app at it, through the
 * property yntx.api.url that RetrofitHelper reads; signs in as a user does.
 */
public final class TestBackend {
    /**
     * Assigned only after the server has started, so a failed start leaves it null and the next
     * call tries again.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Synchronized so that two callers can't start two servers. The RxJava and AsyncTask hooks are
     * reinstalled on every call, since a test such as EveryActivityTest resets RxJavaPlugins.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                BackendServer started = new BackendServer();
                // Port 0 lets the server choose a free port; the port that start returns is the
                // one the URL is built from.
                int port = started.start(0);
                server = started;
                System.setProperty("yntx.api.url", "http://127.0.0.1:" + port + "/simpleWeather/");
            } catch (IOException e) {
                // An IOException from starting is rethrown unchecked, so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        // Server calls run at once, so their replies reach the main looper before a test idles it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // AndPermission checks granted permissions on an AsyncTask: run it at once, so its answer (the home tab's
        // location request among others) is queued on the main looper before a test idles it, not raced by a thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the seconds pass on the main looper's clock, running what falls due. */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the main looper until the answer is there (not null, not false), for work that answers from its own
     * thread (AndPermission, Glide, the payment SDKs); fails after five seconds.
     */
    public static <T> T waitFor(Supplier<T> answer) {
        // 200 rounds with a 25 ms sleep each give the five seconds: 200 × 25 = 5000 ms, plus
        // whatever time idle itself takes.
        for (int i = 0; i < 200; i++) {
            idle();
            T value = answer.get();
            // A Boolean answer counts only once it is true; any other non-null value is returned
            // as it is.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer");
    }

    /** The text of the TextView with the id in the activity. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id in the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** MainActivity opened on the My tab, as MainActivity.startActivity(ctx, 4) does. */
    public static MainActivity myTab() {
        // A plain activity acts as the caller, so MainActivity's own startActivity builds the
        // intent; that intent is then taken from the caller's shadow to build the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startActivity(caller, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs the tab's queued work, such as server replies, before the screen is returned.
        idle();
        return main;
    }

    /** Clears the stored user and token. */
    public static void signOut() {
        Position.getInstance().deleteUser();
        Position.getInstance().deleteToken();
    }

    /** Signs in on LogonActivity by phone: the number, the agreement, the code the backend sent, then 登录. */
    public static User signIn(String mobile) {
        BackendServer backend = start();
        // Clearing the session first means the user returned below is the one this sign-in stored,
        // not an earlier one.
        signOut();
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_phone)).setText(mobile);
        ((CheckBox) logon.findViewById(R.id.logon_agreement)).setChecked(true);
        // The click asks the backend for a code; idle delivers the reply, so lastCode has a code
        // to read.
        logon.findViewById(R.id.tv_VerificationCode).performClick();
        idle();
        ((EditText) logon.findViewById(R.id.et_VerificationCode)).setText(backend.lastCode(mobile));
        idleFor(1); // the screen's buttons take one tap per half second
        logon.findViewById(R.id.but_logon).performClick();
        idleFor(1); // the screen closes 100 ms after the answer
        // A screen still open means the sign-in was refused or no reply came, so the helper fails
        // rather than return a stale user.
        if (!logon.isFinishing()) throw new AssertionError("not signed in as " + mobile);
        return Position.getInstance().getUser();
    }
}
