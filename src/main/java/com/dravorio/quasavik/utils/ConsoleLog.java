/*
 * Writes a line of text to standard output.
 */
package com.dravorio.quasavik.utils;

public class ConsoleLog {
    public static void log(String text) {
        System.out.println(text);
    }
}
