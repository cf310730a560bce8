/*
 * Plain data holder whose four public strings are set once by the constructor.
 */
package com.zalriRel.fragment;

public class InforListNew {

    public String icon,type,name,souce;

    public InforListNew(String icon, String type,String name,String souce) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.souce = souce;

    }
}
