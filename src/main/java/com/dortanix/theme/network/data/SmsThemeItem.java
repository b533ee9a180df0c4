/*
 * One theme or wallpaper from the themes endpoint; storeUrl arrives as store_url.
 */
package com.dortanix.theme.network.data;

public class SmsThemeItem {

    public String name;

    public String image;

    public String storeUrl;
}
