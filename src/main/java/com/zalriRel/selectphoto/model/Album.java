/*
 * Plain holder pairing an album name with a cover string; it has no logic.
 */
package com.zalriRel.selectphoto.model;

public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
