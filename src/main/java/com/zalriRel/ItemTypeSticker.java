/*
 * Plain holder of three public strings, icon, type and name, set by the constructor.
 */
package com.zalriRel;

public class ItemTypeSticker {
    public String icon, type, name;

    public ItemTypeSticker(String icon, String type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }
}
