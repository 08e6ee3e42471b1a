package com.dravorio.quasavik.utils;

import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP(S), on the calling thread.
 */
public class Downloader {

    public interface ProgressCallback {
        /** Called with the number of bytes read since the last call. */
        void onProgress(int progress);
    }

    /**
     * Tries up to attempts times. With a file the body is written there and the result is null;
     * without one the body is returned. Returns null when every attempt fails, and then leaves
     * no file.
     */
    public static byte[] download(String url, int attempts, FileHandle file, ProgressCallback callback) {
        for (int i = 0; i < attempts; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = file == null ? new ByteArrayOutputStream() : null;
                    try (OutputStream out = file == null ? bytes : file.write(false)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            if (callback != null) callback.onProgress(n);
                        }
                    }
                    return bytes == null ? null : bytes.toByteArray();
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // what a failed attempt wrote is no download; tried again until the attempts run out
                if (file != null) file.delete();
            }
        }
        return null;
    }
}
