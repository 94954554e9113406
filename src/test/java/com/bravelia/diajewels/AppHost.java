/*
 * Runs as a single Robolectric test method. open() seeds MyPref, builds the intent, and sets the
 * activity up. It then drains the services the screen asked to start and runs each through create
 * and startCommand. After idling for replies, it idles one more TheService.INTERVAL when any
 * service runs, so one poll completes. Last, it prints the visible texts of the window and of a
 * showing dialog, draws the decor view into a PNG, and destroys the services.
 */
package com.bravelia.diajewels;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start (README): opens one screen of the app under Robolectric against
 * the server stand-in, runs the services that it starts, idles until the replies have arrived,
 * prints the texts on screen and writes a PNG screenshot. Settings: -Dactivity=LoginActivity.LoginUser
 * (default: the launcher), -Dextras=key=value,... for its intent, -Dprefs=key=value,... for MyPref,
 * -Dshot=file.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void open() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        for (String[] pair : pairs("prefs")) {
            editor.putString(pair[0], pair[1]);
        }
        // Applied before the activity is built, so the screen reads the seeded values from its
        // first lifecycle call.
        editor.apply();
        String name = System.getProperty("activity", "");
        // The -Dactivity name is relative to the app package, so "LoginActivity.LoginUser" becomes
        // com.bravelia.diajewels.LoginActivity.LoginUser.
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + name);
        for (String[] pair : pairs("extras")) {
            intent.putExtra(pair[0], pair[1]);
        }
        // Taking the class from the intent's component lets the launcher path and the named path
        // share one buildActivity call. A class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the services that the screen started, as Android would, and lets them poll once.
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        // Each getNextStartedService call takes one recorded intent, so the loop ends once every
        // started service has been taken.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(service, started).create().startCommand(0, 0));
        }
        // No condition ends this wait, which gives the screen's own requests time to be answered.
        StandIn.idleUntil(() -> false);
        if (!services.isEmpty()) {
            // Services first poll only after INTERVAL has passed on the main looper, so the looper
            // is advanced once and the replies are waited for again.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
            StandIn.idleUntil(() -> false);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // Sized from the laid-out decor view. A width or height of 0 would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        String file = System.getProperty("shot", "target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
        for (ServiceController<? extends Service> service : services) {
            // Destroying runs each service's onDestroy, which for TheService removes the pending
            // poll.
            service.destroy();
        }
    }

    private static void printTexts(View view) {
        // Hidden and gone subtrees are skipped, so only what a user sees is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Splits "a=1,b=2" into {a, 1} and {b, 2}. The limit of 2 keeps later "=" inside the value, so
     * "q=x=y" gives {q, x=y}. Values cannot hold commas, and an item without "=" gives a
     * one-element pair, on which the caller's pair[1] throws.
     */
    private static String[][] pairs(String property) {
        String value = System.getProperty(property, "");
        if (value.isEmpty()) {
            return new String[0][];
        }
        String[] items = value.split(",");
        String[][] pairs = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            pairs[i] = items[i].split("=", 2);
        }
        return pairs;
    }
}
