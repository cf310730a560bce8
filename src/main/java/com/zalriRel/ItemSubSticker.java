/*
 * Plain holder of two public strings, icon and type, set by the constructor.
 */
package com.zalriRel;

public class ItemSubSticker {
    public String icon, type;

    public ItemSubSticker(String icon, String type) {
        this.icon = icon;
        this.type = type;
    }
}
