package com.Bridavia.Skullpicture;

/**
 * The settings of one ad placement, read from a comma-separated nifty string of redeem in this
 * order: network name, ad unit keys, views a day, clicks a day, launches before the first ad,
 * launches between ads, most ads a day and the milliseconds vaccines shows first (0 for none).
 * An empty or short string leaves the numbers 0 and the strings empty, so no ad branch passes.
 */
public class trails {
    public String mayotte = "";
    public String intrusion = "";
    public long reminders;
    public long taizeen;
    public long tokyo;
    public long init;
    public long batter;
    public long charmed;

    public trails(String settings) {
        String[] parts = settings.split(",");
        if (parts.length < 8) {
            return;
        }
        mayotte = parts[0].trim();
        intrusion = parts[1].trim();
        reminders = Long.parseLong(parts[2].trim());
        taizeen = Long.parseLong(parts[3].trim());
        tokyo = Long.parseLong(parts[4].trim());
        init = Long.parseLong(parts[5].trim());
        batter = Long.parseLong(parts[6].trim());
        charmed = Long.parseLong(parts[7].trim());
    }
}
