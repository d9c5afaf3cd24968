package com.Bridavia.Skullpicture;

/**
 * The remote config node: its version in stimulated and the config itself in houses.
 */
public class ConfigNode {
    public long stimulated;
    public AppConfig houses;
}
