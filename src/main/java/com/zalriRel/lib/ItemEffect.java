/*
 * Public mutable holder of an int lenght, an icon string and a linkVideo string.
 */
package com.zalriRel.lib;

public class ItemEffect {
    public int lenght;
    public String icon;
    public String linkVideo;

    public ItemEffect(int lenght, String icon, String linkVideo) {
        this.lenght = lenght;
        this.icon = icon;
        this.linkVideo = linkVideo;
    }
}
