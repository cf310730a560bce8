/*
 * Plain holder pairing a source link and an index with a source kind, TYPE_ASSETS (1) or
 * TYPE_SDCARD (2).
 */
package com.zalriRel;

public class BorderThemInfro {
    public static final int TYPE_ASSETS = 1;
    public static final int TYPE_SDCARD = 2;
    public String linkSOURE;
    public int index;
    public int typeSOURCE;

    public BorderThemInfro(String linkSOURE, int index, int typeSOURCE) {
        this.typeSOURCE  = typeSOURCE;
        this.linkSOURE = linkSOURE;
        this.index = index;
    }
}
