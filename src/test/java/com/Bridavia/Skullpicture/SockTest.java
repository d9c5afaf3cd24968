package com.Bridavia.Skullpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SockTest {
    @Test
    public void galleryHoldsEveryWallpaperOfTheArrays() {
        sock activity = Robolectric.buildActivity(sock.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.arrange);
        int wallpapers = activity.getResources().getStringArray(R.array.adaptive).length;
        assertEquals(wallpapers, activity.getResources().getStringArray(R.array.ourselves).length);
        assertEquals(wallpapers, gallery.getAdapter().getCount());
        assertNotNull(gallery.getAdapter().getView(wallpapers - 1, null, gallery));
    }
}
