/*
 * Plain holder of three public strings: a style, a link and an icon.
 */
package com.zalriRel;

public class InforStyle {
    public String style, link, icon;

    public InforStyle(String style, String link, String icon) {
        this.style = style;
        this.link = link;
        this.icon = icon;
    }
}
