/*
 * Gson fills this from the best_app answer; storeUrl arrives as store_url.
 */
package com.dortanix.theme.network.data;

public class InternalAd {

    public String image;

    public String storeUrl;
}
