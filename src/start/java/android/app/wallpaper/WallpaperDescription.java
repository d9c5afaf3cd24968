// Stand-in for android.app.wallpaper.WallpaperDescription, which android-all 35 lacks while
// Robolectric's WallpaperManager shadow names it: with it on the class path WallpaperManager loads.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
