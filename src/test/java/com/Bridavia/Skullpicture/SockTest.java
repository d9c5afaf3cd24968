/*
 * Drives the sock activity under Robolectric: its Gallery of wallpapers, the preview that is
 * decoded in the background when the selection changes, and the set, save and share buttons. Each
 * test starts the activity with App.first(), reads results from shared preferences through
 * speech() and checks the activity started next with nextStarted(). The background preview load is
 * followed through the private imageLoadTask field, which App.get reads by reflection; decode
 * polls that field until it is cleared.
 */
package com.Bridavia.Skullpicture;

import static com.Bridavia.Skullpicture.App.nextStarted;
import static com.Bridavia.Skullpicture.App.speech;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SockTest {
    @Test
    public void galleryHoldsEveryWallpaperOfTheArrays() {
        sock activity = App.first().get();
        Gallery gallery = activity.findViewById(R.id.arrange);
        // The adaptive and ourselves arrays describe the same wallpapers index by index, so their
        // lengths must match each other and the adapter's count.
        int wallpapers = activity.getResources().getStringArray(R.array.adaptive).length;
        assertEquals(wallpapers, activity.getResources().getStringArray(R.array.ourselves).length);
        assertEquals(wallpapers, gallery.getAdapter().getCount());
        // Building the view at the last index checks that the adapter covers the whole range, not
        // only its count.
        assertNotNull(gallery.getAdapter().getView(wallpapers - 1, null, gallery));
    }

    @Test
    public void choosingAWallpaperPreviewsItsFullImageAndCancelsAnEarlierChoice() {
        sock activity = App.first().get();
        // Lets any preview load begun at launch finish first, so that imageLoadTask next holds the
        // task for the selection at position 1.
        decode(activity);
        activity.onItemSelected(null, null, 1, 1);
        AsyncTask<?, ?, ?> first = (AsyncTask<?, ?, ?>) App.get(sock.class, activity, "imageLoadTask");
        // A second selection made before the first load ends must cancel that load; the preview
        // then shows the image at position 2, wall_blue.
        activity.onItemSelected(null, null, 2, 2);
        decode(activity);
        assertTrue(first.isCancelled());
        ImageView preview = activity.findViewById(R.id.dentists);
        assertEquals(R.drawable.wall_blue, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setMakesTheChosenImageTheWallpaperAndOpensCyberspace() {
        sock activity = App.first().get();
        ((Gallery) activity.findViewById(R.id.arrange)).setSelection(1);
        activity.findViewById(R.id.appliance).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compares the centre pixel, found from the set bitmap's own size, with the colour
        // expected for the image at position 1.
        assertEquals(0xff28a046, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        // After set, the seed and activated counters each read 1, and farmer holds the same string
        // as maltese.
        assertEquals(1, speech().getLong("seed", 0));
        assertEquals(1, speech().getLong("activated", 0));
        assertEquals(speech().getString("maltese", ""), speech().getString("farmer", ""));
        assertEquals(cyberspace.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageToDownloadsOverAnEarlierCopy() throws Exception {
        sock activity = App.first().get();
        ((Gallery) activity.findViewById(R.id.arrange)).setSelection(2);
        activity.findViewById(R.id.transistor).performClick();
        // Without the storage permission the first click saves nothing: mary stays 0, and the
        // permission is requested instead.
        assertEquals(0, speech().getLong("mary", 0));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded in the shadow application before the result callback runs, so the
        // activity's later permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.transistor).performClick();

        // The expected file name joins four stored strings around wall_blue, the resource name of
        // position 2.
        String name = speech().getString("flower", "") + speech().getString("katherine", "") + "wall_blue"
                + speech().getString("nabarun", "") + speech().getString("pivot", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (InputStream image = activity.getResources().openRawResource(R.drawable.wall_blue)) {
            // Equal bytes with the raw resource show that the file is copied as it is, not
            // re-encoded.
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The saved path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // mary and manuel read 2 after the grant and the second click, against 0 before them.
        assertEquals(2, speech().getLong("mary", 0));
        assertEquals(2, speech().getLong("manuel", 0));
        // farmer holds the desks prefix followed by the saved file name.
        assertEquals(speech().getString("desks", "") + name, speech().getString("farmer", ""));
        assertEquals(cyberspace.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePngThroughAChooserAsAContentUri() throws Exception {
        // The permission is granted before launch, so the share click needs no permission round
        // trip; the image is the gallery's initial selection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sock activity = App.first().get();
        activity.findViewById(R.id.passwords).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name, and the file it names lies in a subfolder of
        // the cache directory named by midwest, under the URI's last path segment.
        assertEquals("com.Bridavia.Skullpicture", uri.getAuthority());
        File shared = new File(new File(activity.getCacheDir(), speech().getString("midwest", "")), uri.getLastPathSegment());
        byte[] png = Files.readAllBytes(shared.toPath());
        // Byte 1 of the PNG signature is the letter P, so this checks that a PNG file was written.
        assertEquals('P', png[1]);
        assertEquals("image/png", send.getType());
    }


    /** Waits for the preview's decode, which runs off the main thread. */
    private static void decode(sock activity) {
        // Up to 400 rounds, each idling the main looper and then sleeping 5 ms, give the
        // background decode about 2 seconds to post its result; the loop stops as soon as
        // imageLoadTask is null.
        for (int i = 0; i < 400 && App.get(sock.class, activity, "imageLoadTask") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing the interruption.
                Thread.currentThread().interrupt();
            }
        }
        // Fails the test if the load is still pending when the rounds run out.
        assertFalse(App.get(sock.class, activity, "imageLoadTask") != null);
    }
}
