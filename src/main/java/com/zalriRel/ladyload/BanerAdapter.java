package com.zalriRel.ladyload;

import android.content.Context;
import android.graphics.Color;

/**
 * LazyAdapter for the banner list, whose background is black: white names.
 */
public class BanerAdapter extends LazyAdapter {

    public BanerAdapter(Context context, String[] imageUrls, String[] names, int w, int h) {
        super(context, imageUrls, names, w, h);
        textColor = Color.WHITE;
    }
}
