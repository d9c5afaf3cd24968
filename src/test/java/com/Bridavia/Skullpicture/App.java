package com.Bridavia.Skullpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Launches sock as Android does, with a remote config stored in the Firebase stand-in. */
final class App {
    private App() {
    }

    static SharedPreferences speech() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("speech", Context.MODE_PRIVATE);
    }

    static ActivityController<sock> launch() {
        ActivityController<sock> controller = Robolectric.buildActivity(sock.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A first launch, on an empty remote node. */
    static ActivityController<sock> first() {
        set(FirebaseDatabase.class, null, "instance", null);
        return launch();
    }

    /** A first launch, then the config stored remotely as version 101 and a second launch. */
    static ActivityController<sock> launchWith(Consumer<AppConfig> settings) {
        first();
        AppConfig config = new AppConfig();
        config.missy = 1000;
        config.powell = 2;
        config.arafat = config.kauai = config.vapor = config.artistic = "";
        config.nifty11 = config.nifty12 = config.nifty21 = config.nifty22 = "";
        config.nifty31 = config.nifty32 = config.nifty41 = config.nifty42 = "";
        settings.accept(config);
        store(101, config);
        return launch();
    }

    static void store(long version, AppConfig config) {
        ConfigNode node = new ConfigNode();
        node.stimulated = version;
        node.houses = config;
        FirebaseDatabase.getInstance().getReference(speech().getString("inspiron", "") + speech().getString("exclude", "")).setValue(node);
    }

    /** The next activity that the app started, past the storage permission dialog. */
    static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** A placement on the network that the settings key names, with limits that pass. */
    static String ad(String network, String keys, long waitMillis) {
        return speech().getString(network, "") + "," + keys + ",5,1,0,1,1000," + waitMillis;
    }

    /** Today's views of the placement that the settings key names. */
    static long views(Activity activity, String placement) {
        return exposure.viewsToday(activity, speech().getString(placement, ""));
    }

    /** Today's clicks and finished Unity ads of the placement that the settings key names. */
    static long clicks(Activity activity, String placement) {
        return exposure.clicksToday(activity, speech().getString(placement, ""));
    }

    static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
