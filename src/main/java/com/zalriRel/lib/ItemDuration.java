/*
 * A named option with a checked flag, both fixed at construction and exposed only through getters.
 */
package com.zalriRel.lib;

public class ItemDuration {
    private String name;
    private boolean check;

    public ItemDuration(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean getCheck() {
        return check;
    }
}
