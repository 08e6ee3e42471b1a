/*
 * Holds one shared, writable static string that starts out empty.
 */
package com.dravorio.quasavik;

public class TextHolder {
    public static String text = "";
}
