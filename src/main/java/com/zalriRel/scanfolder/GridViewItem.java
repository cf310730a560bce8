/*
 * Holds the values for one folder or file entry; it has no setters, so every value is fixed by the
 * constructor used.
 */
package com.zalriRel.scanfolder;

public class GridViewItem {
    private String path;
    private String pathImage;
    private String name;
    private boolean isDirectory;
    private int numberSub;

    /**
     * This form leaves pathImage null and numberSub at 0, so it suits entries that need no cover
     * image or count.
     */
    public GridViewItem(String p, String n, boolean iscdirectory) {
        path = p;
        isDirectory = iscdirectory;
        name = n;
    }

    public GridViewItem(String p, String image, String n, boolean iscdirectory, int numberSub) {
        path = p;
        isDirectory = iscdirectory;
        name = n;
        pathImage = image;
        this.numberSub = numberSub;
    }


    public int getNumberSub() {
        return numberSub;
    }

    public String getPath() {
        return path;
    }

    public String getPathImage() {
        return pathImage;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
