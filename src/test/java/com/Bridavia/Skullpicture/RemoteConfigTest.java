/*
 * Checks that App keeps its config as a version number and a Gson-serialised AppConfig in shared
 * preferences, read here through speech(). The first test also reads the node in
 * FirebaseDatabase's in-process tree back through a single-value listener. The second and third
 * tests check that version 101 is fetched and acted on, and then not fetched again.
 */
package com.Bridavia.Skullpicture;

import static com.Bridavia.Skullpicture.App.nextStarted;
import static com.Bridavia.Skullpicture.App.speech;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void firstLaunchCachesTheDefaultAndWritesItToTheEmptyRemoteNode() {
        App.first();
        // The cached version is kept as a string under respected and as a long under mysql, and
        // the two must agree; parseLong throws if respected is missing, because its default is
        // empty.
        long version = Long.parseLong(speech().getString("respected", ""));
        assertEquals(version, speech().getLong("mysql", 0));
        assertNotNull(new Gson().fromJson(speech().getString("scoreboard", ""), AppConfig.class).kauai);

        ConfigNode[] remote = new ConfigNode[1];
        // The node path joins two stored strings; if nothing is stored there, getValue gives null
        // and remote[0] stays null.
        FirebaseDatabase.getInstance().getReference(speech().getString("inspiron", "") + speech().getString("exclude", ""))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remote[0] = snapshot.getValue(ConfigNode.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The stub DatabaseReference posts onDataChange to the main looper, so the callback runs
        // only when the looper idles; without this step remote[0] is still null at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(version, remote[0].stimulated);
    }

    @Test
    public void newerRemoteVersionIsFetchedCachedAndActedOn() {
        App.launchWith(config -> config.locker = 1);
        assertEquals(101, speech().getLong("mysql", 0));
        assertEquals(1, new Gson().fromJson(speech().getString("scoreboard", ""), AppConfig.class).locker);
        assertEquals(coaching.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sameVersionIsNotFetchedAgain() {
        App.launchWith(config -> config.locker = 1);
        // Takes the intent started by the first launch, so the later nextStarted sees the
        // relaunch's.
        nextStarted();
        AppConfig changed = new Gson().fromJson(speech().getString("scoreboard", ""), AppConfig.class);
        changed.locker = 0;
        // Stores the same version, 101, but with locker 0; after the relaunch the cache must still
        // say locker 1, so an equal version does not replace the cached config.
        App.store(101, changed);
        App.launch();
        assertEquals(1, new Gson().fromJson(speech().getString("scoreboard", ""), AppConfig.class).locker);
        assertEquals(coaching.class.getName(), nextStarted().getComponent().getClassName());
    }

}
