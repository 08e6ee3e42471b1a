/*
 * Holds a fixed text of several lines, split by newlines, in a public static field that any code
 * can overwrite.
 */
package com.dravorio.quasavik;

public class Description {
    public static String text = "Bức tranh này từ\n" + "hoàn hảo mà ra, vị\n" + "ngọt đó cũng chẳng\n" + "xa hoa, ...";
}
