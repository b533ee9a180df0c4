package com.dortanix.theme.network.data;

/** The "best app": its image and store link. */
public class InternalAd {

    public String image;

    public String storeUrl;
}
