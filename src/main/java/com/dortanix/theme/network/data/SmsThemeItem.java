package com.dortanix.theme.network.data;

/** A theme or wallpaper: its name, preview image and store link. */
public class SmsThemeItem {

    public String name;

    public String image;

    public String storeUrl;
}
