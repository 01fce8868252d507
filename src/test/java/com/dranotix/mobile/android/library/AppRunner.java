package com.dranotix.mobile.android.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start command share: the stand-in server, running the app's main looper while its
 * background threads work, and reading the screen.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * Starts the stand-in server (stubs/) once per JVM and, as a device does when the app starts, creates the
     * manifest's content providers for this test's application.
     */
    public static void startServer() {
        try {
            standin.StandInServer.start();
            Context context = RuntimeEnvironment.getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                            provider.authority);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for about {@code millis} of real time, so that network calls on background
     * threads finish and post their results. Robolectric leaves a window's visibility at GONE, so views
     * never hand their drawables the visible call (the splash animation would never play): it is made here.
     */
    public static void run(Activity activity, long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            if (activity != null) {
                showDrawables(activity.getWindow().getDecorView());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    /** Runs until {@code done} holds or {@code millis} of real time pass; returns whether it holds. */
    public static boolean runUntil(Activity activity, long millis, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(activity, 200);
        }
        return true;
    }

    /** Whether a live thread is in code of the class {@code className}, as the threads' stacks show. */
    public static boolean threadIn(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void showDrawables(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && !((ImageView) view).getDrawable().isVisible()) {
            ((ImageView) view).getDrawable().setVisible(true, false);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts of the visible TextViews under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
