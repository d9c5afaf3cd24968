/*
 * Tests the cyberspace screen after App.first: its texts and buttons from settings, which image
 * the rating area shows, when the gloves exit button appears, and where the rate button leads.
 * Counters in speech are written before a screen is built, because the screen reads them during
 * setup. The tests cover rate opening the store app when an activity resolves the store page, and
 * the web page when none does. Once priority is set, rate opens a promotion when the config's
 * kauai matches and coaching otherwise.
 */
package com.Bridavia.Skullpicture;

import static com.Bridavia.Skullpicture.App.nextStarted;
import static com.Bridavia.Skullpicture.App.speech;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyberspaceTest {
    @Test
    public void showsTheMessageTheRatingImageAndTheButtons() {
        App.first().get().findViewById(R.id.appliance).performClick();
        cyberspace screen = Robolectric.buildActivity(cyberspace.class, nextStarted()).setup().get();
        assertEquals(speech().getString("maltese", ""), ((TextView) screen.findViewById(R.id.yakima)).getText().toString());
        assertEquals(R.drawable.brett, image(screen));
        assertEquals(speech().getString("brooke", ""), ((Button) screen.findViewById(R.id.knowing)).getText().toString());
        assertEquals(speech().getString("comply", ""), ((Button) screen.findViewById(R.id.jerseys)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.gloves).getVisibility());
    }

    @Test
    public void ratingIsNoLongerOfferedOnceRated() {
        App.first();
        // Any rating recorded in priority switches the image from brett to laser.
        speech().edit().putLong("priority", 1).commit();
        assertEquals(R.drawable.laser, image(Robolectric.buildActivity(cyberspace.class).setup().get()));
    }

    @Test
    public void enoughSetsAndSavesShowTheExitButtonWhileUsualAllows() {
        App.first();
        // With these presets the first screen hides jerseys, centers knowing and shows gloves, and
        // pressing gloves finishes it. After a second screen, usual reads 5. A third screen no
        // longer shows gloves and shows laser.
        speech().edit().putLong("seed", 1).putLong("mary", 1).putLong("usual", 3).commit();
        cyberspace screen = Robolectric.buildActivity(cyberspace.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.jerseys).getVisibility());
        RelativeLayout.LayoutParams knowing = (RelativeLayout.LayoutParams) screen.findViewById(R.id.knowing).getLayoutParams();
        assertEquals(0, knowing.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, knowing.getRule(RelativeLayout.CENTER_IN_PARENT));
        screen.findViewById(R.id.gloves).performClick();
        assertTrue(screen.isFinishing());

        assertEquals(View.VISIBLE, Robolectric.buildActivity(cyberspace.class).setup().get().findViewById(R.id.gloves).getVisibility());
        assertEquals(5, speech().getLong("usual", 0));
        cyberspace last = Robolectric.buildActivity(cyberspace.class).setup().get();
        assertEquals(View.GONE, last.findViewById(R.id.gloves).getVisibility());
        assertEquals(R.drawable.laser, image(last));
    }

    @Test
    public void rateOpensTheStoreAppWhenInstalledAndIsOfferedNoMore() {
        App.first();
        String store = speech().getString("onto", "");
        // A ResolveInfo for the store package is registered for the page's view intent, so the
        // package manager finds an activity for it and the opened intent is aimed at that package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = store + ".Details";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = store;
        Uri page = Uri.parse(speech().getString("labeling", "") + RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), info);

        Robolectric.buildActivity(cyberspace.class).setup().get().findViewById(R.id.knowing).performClick();
        Intent opened = nextStarted();
        assertEquals(store, opened.getComponent().getPackageName());
        assertEquals(page, opened.getData());
        assertEquals(1, speech().getLong("priority", 0));
    }

    @Test
    public void rateOpensTheWebStorePageWithoutTheStoreApp() {
        App.first();
        // Without that registration, the page opens as a plain view intent built from the shivesh
        // prefix and the package name.
        Robolectric.buildActivity(cyberspace.class).setup().get().findViewById(R.id.knowing).performClick();
        assertEquals(speech().getString("shivesh", "") + RuntimeEnvironment.getApplication().getPackageName(),
                nextStarted().getDataString());
    }

    @Test
    public void rateOpensThePromotionWhenTheConfigsKauaiMatches() {
        App.launchWith(config -> config.kauai = speech().getString("gratuit", "").toUpperCase());
        speech().edit().putLong("priority", 1).commit();
        // Drains the intent started during the launch, so the next read returns what the rate
        // click starts.
        nextStarted();
        Robolectric.buildActivity(cyberspace.class).setup().get().findViewById(R.id.knowing).performClick();
        Intent promotion = nextStarted();
        assertEquals(speech().getString("falak", "") + speech().getString("rulemaking", ""), promotion.getDataString());
        // The expected flags are the mailman setting parsed as an int, with tumble as its default.
        assertEquals(Integer.parseInt(speech().getString("mailman", speech().getString("tumble", ""))),
                promotion.getFlags());
        assertEquals(speech().getString("bargain", ""), speech().getString("lecture", ""));
    }

    @Test
    public void rateOpensCoachingOtherwise() {
        App.first();
        speech().edit().putLong("priority", 1).commit();
        Robolectric.buildActivity(cyberspace.class).setup().get().findViewById(R.id.knowing).performClick();
        assertEquals(coaching.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static int image(cyberspace screen) {
        // getCreatedFromResId gives the drawable resource that the rating image was loaded from.
        return shadowOf(((ImageView) screen.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

}
