package com.Bridavia.Skullpicture;

/**
 * The app's config, cached as JSON under "scoreboard" and kept remotely in ConfigNode.houses. The
 * nifty strings are the ad placements, each read by AdPlacement.
 */
public class AppConfig {
    public long missy;
    public long locker;
    public long fame;
    public long powell;
    public long open;
    public String arafat;
    public String kauai;
    public String vapor;
    public String artistic;
    public String nifty11;
    public String nifty12;
    public String nifty21;
    public String nifty22;
    public String nifty31;
    public String nifty32;
    public String nifty41;
    public String nifty42;
}
