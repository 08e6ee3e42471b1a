package com.dravorio.quasavik.screens.ui.mainscreen;

/**
 * The resource files that the server offers (command 3) and the download panel fetches.
 */
public class Downloads {
    /** One file: its name under temp/ and where it is fetched from. */
    public static class Callback {
        public final String name;
        private final String url;

        public Callback(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
