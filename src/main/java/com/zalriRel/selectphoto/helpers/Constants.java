package com.zalriRel.selectphoto.helpers;

public class Constants {
    /**
     * Most pictures the gallery lets the user pick. GalleryActivity sets it from its "limit" extra.
     */
    public static int limit = 50;
}
