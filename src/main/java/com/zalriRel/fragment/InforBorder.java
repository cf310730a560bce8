/*
 * Plain data holder for one border entry: two link strings that LazyAdapterBoder joins into URLs,
 * plus four float size and padding values.
 */
package com.zalriRel.fragment;

public class InforBorder {
    public String source_link,icon_link;
    public float SIZE_W,SIZE_H,PAD_X,PAD_Y;

    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X,float PAD_Y) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;
    }
}
