/*
 * Static request values: a zero start offset, a limit of 40, the base address, two dashboard ids
 * and a descending rank sort key.
 */
package com.dortanix.theme.network;

public class NetworkConstants {

    public static int START_OFFSET = 0;

    public static String RECOMMENDED = "true";

    public static int BASE_LIMIT = 40;

    public static String BASE_URL  = "http://api.themes.example/";

    public final static int DASHBOARD_ID = 1;

    public static final String RANK_DESCENDING = "-recommended_rank";

    public final static int WALLPAPERS_DASHBOARD_ID = 5;

}
