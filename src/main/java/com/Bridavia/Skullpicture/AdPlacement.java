package com.Bridavia.Skullpicture;

/**
 * The settings of one ad placement, read from a comma-separated nifty string of AppConfig in this
 * order: network name, ad unit keys, views a day, clicks a day, launches before the first ad,
 * launches between ads, most ads a day and the milliseconds vaccines shows first (0 for none).
 * An empty or short string leaves the numbers 0 and the strings empty, so no ad branch passes.
 */
public class AdPlacement {
    public String network = "";
    public String keys = "";
    public long maxViews;
    public long maxClicks;
    public long startIn;
    public long showEvery;
    public long maxPerDay;
    public long waitMillis;

    public AdPlacement(String settings) {
        String[] parts = settings.split(",");
        if (parts.length < 8) {
            return;
        }
        network = parts[0].trim();
        keys = parts[1].trim();
        maxViews = Long.parseLong(parts[2].trim());
        maxClicks = Long.parseLong(parts[3].trim());
        startIn = Long.parseLong(parts[4].trim());
        showEvery = Long.parseLong(parts[5].trim());
        maxPerDay = Long.parseLong(parts[6].trim());
        waitMillis = Long.parseLong(parts[7].trim());
    }
}
