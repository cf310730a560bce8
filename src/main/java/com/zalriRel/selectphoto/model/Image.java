/*
 * Mutable holder for one picture's id, name, path and selection flag, all public and set directly.
 */
package com.zalriRel.selectphoto.model;

public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
