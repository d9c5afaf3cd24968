/*
 * Exercises the coaching screen after a first launch on an empty remote node. The close button's
 * text comes from settings and pressing it finishes the screen. Share sends a store link and the
 * screen finishes when it comes back. The store button opens the store page. With nifty11 set, the
 * screen's own ad is counted once at setup and a resume keeps it open.
 */
package com.Bridavia.Skullpicture;

import static com.Bridavia.Skullpicture.App.nextStarted;
import static com.Bridavia.Skullpicture.App.speech;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoachingTest {
    @Test
    public void closeShowsItsWordAndCloses() {
        App.first();
        coaching screen = Robolectric.buildActivity(coaching.class).setup().get();
        Button close = screen.findViewById(R.id.apartments);
        assertEquals(speech().getString("urbana", ""), close.getText().toString());
        close.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkAndTheReturnCloses() {
        App.first();
        ActivityController<coaching> screen = Robolectric.buildActivity(coaching.class).setup();
        screen.get().findViewById(R.id.formula).performClick();
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.get().getPackageName()));
        // A full leave-and-return, as after the share sheet closes, is what makes the screen
        // finish.
        screen.pause().stop().restart().start().resume();
        assertTrue(screen.get().isFinishing());
        assertEquals(speech().getString("brought", ""), speech().getString("lecture", ""));
    }

    @Test
    public void storeOpensTheStorePage() {
        App.first();
        coaching screen = Robolectric.buildActivity(coaching.class).setup().get();
        screen.findViewById(R.id.lebanese).performClick();
        // The expected page is the shivesh setting followed by the package name.
        assertEquals(speech().getString("shivesh", "") + screen.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void itsOwnAdKeepsItOpenOnReturn() {
        App.launchWith(config -> config.nifty11 = App.ad("series", "unit", 0));
        ActivityController<coaching> screen = Robolectric.buildActivity(coaching.class).setup();
        assertEquals(1, App.views(screen.get(), "dryers"));
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
    }

}
