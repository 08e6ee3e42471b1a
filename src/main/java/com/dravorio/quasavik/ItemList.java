/*
 * A plain mutable holder pairing a name and a tag with an integer index.
 */
package com.dravorio.quasavik;

public class ItemList {
    public String name;
    public String tag;
    public int index;

    public ItemList(String name, String tag, int index){
        this.name = name;
        this.tag = tag;
        this.index = index;
    }
}
