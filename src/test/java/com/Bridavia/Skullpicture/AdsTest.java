/*
 * Checks the interstitial flow of exposure under Robolectric. App.launchWith stores a remote
 * config whose nifty fields carry one placement and launches sock again. The tests then read daily
 * view and click counters, the preload object and the lecture setting to tell which ad path ran.
 * Networks are chosen through names read from settings keys, so each test goes by the key, not by
 * network text. The waiting screen vaccines is driven by hand: it is built from the started
 * intent, timed with the main looper, and its result is handed back to sock.
 */
package com.Bridavia.Skullpicture;

import static com.Bridavia.Skullpicture.App.speech;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void launchAdOfAdMobCountsTheViewAndShows() {
        // A zero wait skips vaccines, so the ad is shown during the launch itself.
        sock activity = App.launchWith(config -> config.nifty21 = App.ad("series", "unit", 0)).get();
        assertEquals(1, App.views(activity, "unwrap"));
        assertEquals(speech().getString("irshaad", ""), speech().getString("lecture", ""));
    }

    @Test
    public void launchAdOpensVaccinesFirstAndShowsOnlyOnOk() {
        // A 1000 ms wait makes the launch start vaccines instead, and lecture stays at stood until
        // a result comes back.
        sock activity = App.launchWith(config -> config.nifty21 = App.ad("series", "unit", 1000)).get();
        Intent wait = App.nextStarted();
        assertEquals(vaccines.class.getName(), wait.getComponent().getClassName());
        assertEquals(speech().getString("chidananda", ""), wait.getStringExtra("pointers"));
        assertEquals(speech().getString("stood", ""), speech().getString("lecture", ""));

        Activity screen = Robolectric.buildActivity(vaccines.class, wait).setup().get();
        // Half the wait leaves vaccines open; the second half reaches 1000 ms, and it finishes
        // with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(wait, shadowOf(screen).getResultCode(), null);
        assertEquals(speech().getString("irshaad", ""), speech().getString("lecture", ""));
    }

    @Test
    public void backOnVaccinesShowsNoAd() {
        sock activity = App.launchWith(config -> config.nifty21 = App.ad("series", "unit", 1000)).get();
        Intent wait = App.nextStarted();
        Activity screen = Robolectric.buildActivity(vaccines.class, wait).setup().get();
        // Back finishes vaccines before its timer fires, leaving the default RESULT_CANCELED, so
        // sock shows nothing.
        screen.onBackPressed();
        shadowOf(activity).receiveResult(wait, shadowOf(screen).getResultCode(), null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(speech().getString("stood", ""), speech().getString("lecture", ""));
    }

    @Test
    public void launchAdOfAudienceNetworkShows() {
        // facebookAd is a static field, cleared by reflection so that a value left by an earlier
        // test cannot pass the not-null check.
        App.set(exposure.class, null, "facebookAd", null);
        App.launchWith(config -> config.nifty21 = App.ad("rotation", "placement", 0));
        com.facebook.ads.InterstitialAd ad = (com.facebook.ads.InterstitialAd) App.get(exposure.class, null, "facebookAd");
        assertNotNull(ad);
        assertFalse(ad.isAdLoaded());
    }

    @Test
    public void launchAdOfUnityPlaysToItsEnd() {
        sock activity = App.launchWith(config -> config.nifty21 = App.ad("huntsville", "game#launch", 0)).get();
        assertEquals(1, App.clicks(activity, "unwrap"));
        assertFalse(UnityAds.isReady("launch"));
    }

    @Test
    public void chooseStartsAfterTokyoLaunchesThenEveryInitUnderTheDailyMost() {
        sock activity = App.first().get();
        // The two counters are preset before any call. Every call has the same arguments, so the
        // changing pattern of results shows that each call advances stored state.
        speech().edit().putLong("profoundrule", 4).putLong("profoundmost", 5).commit();
        StringBuilder shown = new StringBuilder();
        for (int launch = 1; launch <= 7; launch++) {
            shown.append(exposure.isDue(activity, "rule", 2L, 3L, 5L) ? 'y' : 'n');
        }
        assertEquals("nnynnyn", shown.toString());
        assertFalse(exposure.isDue(activity, "most", 0L, 1L, 5L));
    }

    @Test
    public void galleryShowsThePreloadAfterFameViews() {
        sock activity = App.launchWith(config -> config.nifty22 = App.ad("series", "unit", 0)).get();
        // Two browsed views do not show the preload; the third does, and the preload is no longer
        // loaded after that.
        assertTrue(exposure.admobPreload.isLoaded());
        browse(activity, 2);
        assertEquals(0, App.views(activity, "spit"));
        browse(activity, 1);
        assertEquals(1, App.views(activity, "spit"));
        assertFalse(exposure.admobPreload.isLoaded());
        assertEquals(speech().getString("irshaad", ""), speech().getString("lecture", ""));
    }

    @Test
    public void jerseysShowsThePreloadOfCyberspace() {
        App.launchWith(config -> config.nifty32 = App.ad("series", "unit", 0));
        cyberspace screen = Robolectric.buildActivity(cyberspace.class).setup().get();
        screen.findViewById(R.id.jerseys).performClick();
        assertEquals(1, App.views(screen, "nucleus"));
        assertFalse(exposure.admobPreload.isLoaded());
    }

    @Test
    public void anotherScreenShowsNothingOfSocksPreload() {
        sock activity = App.launchWith(config -> config.nifty22 = App.ad("series", "unit", 0)).get();
        cyberspace screen = Robolectric.buildActivity(cyberspace.class).setup().get();
        // The preload belongs to sock: from cyberspace it is neither reported as preloaded nor
        // shown, and it stays loaded.
        assertFalse(exposure.isPreloaded(screen));
        exposure.showPreloaded(screen, 0, speech().getString("spit", ""));
        assertEquals(0, App.views(activity, "spit"));
        assertTrue(exposure.admobPreload.isLoaded());
    }

    @Test
    public void aClickReachesTheDailyLimitAndStopsThePreload() {
        sock activity = App.launchWith(config -> config.nifty22 = App.ad("series", "unit", 0)).get();
        ((AdListener) App.get(InterstitialAd.class, exposure.admobPreload, "listener")).onAdLeftApplication();
        assertEquals(1, App.clicks(activity, "spit"));
        assertEquals(1, App.clicks(activity, "restraint"));
        browse(activity, 3);
        assertEquals(0, App.views(activity, "spit"));
    }

    @Test
    public void aFinishedUnityPreloadReachesTheDailyLimit() {
        ActivityController<sock> launch = App.launchWith(config -> config.nifty22 = App.ad("huntsville", "game#preload", 0));
        browse(launch.get(), 3);
        assertEquals(1, App.clicks(launch.get(), "spit"));
        // Two pause and resume rounds give sock a chance to reload; the finished Unity unit is not
        // made ready again.
        launch.pause().resume().pause().resume();
        assertFalse(UnityAds.isReady("preload"));
    }

    @Test
    public void returningToSockKeepsAReadyPreloadAndReloadsAShownOne() {
        ActivityController<sock> launch = App.launchWith(config -> config.nifty22 = App.ad("series", "unit", 0));
        InterstitialAd first = exposure.admobPreload;
        // A preload that is still loaded survives resumes as the same object; once shown, the next
        // resume replaces it with a new loaded one.
        launch.pause().resume().pause().resume();
        assertSame(first, exposure.admobPreload);
        browse(launch.get(), 3);
        launch.pause().resume();
        assertNotSame(first, exposure.admobPreload);
        assertTrue(exposure.admobPreload.isLoaded());
    }

    @Test
    public void cyberspaceStaysAfterItsOwnAdAndClosesAfterThePreload() {
        // Both cyberspace placements are set. Its own ad shows at setup and a resume keeps the
        // screen open, but after jerseys shows the preload, the next resume finishes it.
        App.launchWith(config -> config.nifty31 = config.nifty32 = App.ad("series", "unit", 0));
        ActivityController<cyberspace> screen = Robolectric.buildActivity(cyberspace.class).setup();
        assertEquals(1, App.views(screen.get(), "sainath"));
        InterstitialAd preload = exposure.admobPreload;
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        assertSame(preload, exposure.admobPreload);
        screen.get().findViewById(R.id.jerseys).performClick();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void destroyReleasesTheAds() {
        ActivityController<sock> launch = App.launchWith(config -> config.nifty22 = App.ad("series", "unit", 0));
        assertNotNull(exposure.admobPreload);
        launch.pause().stop().destroy();
        assertNull(exposure.admobPreload);
    }

    /** Views the gallery builds as it is browsed. */
    private static void browse(sock activity, int views) {
        // getView is called directly, with positions wrapping around the adapter's count, e.g.
        // three views on a two-item gallery use positions 0, 1 and 0.
        Gallery gallery = activity.findViewById(R.id.arrange);
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(i % gallery.getAdapter().getCount(), null, gallery);
        }
    }
}
