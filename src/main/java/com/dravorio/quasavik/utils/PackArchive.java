/*
 * Looks up named entries in a pack index file and reads each entry's bytes from a data file listed
 * in that index. The index is parsed once per pack path and cached. A data file is looked up in
 * internal storage first and then under GameFiles' external base directory.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PackArchive {

    /**
     * Maps pack path to its parsed index; entries are never evicted, so a pack that changes after
     * its first read keeps its old index.
     */
    private static final Map<String, Map<String, IndexEntry>> INDEX_CACHE = new HashMap<>();

    /**
     * Returns null when the name is not in the index, when the data file exists in neither
     * location, when the stream ends before offset plus size, or on an IOException.
     */
    public static byte[] readEntry(FileHandle packFile, String points) {
        Map<String, IndexEntry> idx = readIndex(packFile);
        IndexEntry e = idx.get(points);
        if (e == null) return null;

        FileHandle src = Gdx.files.internal(e.path);
        if (!src.exists()) {
            src = GameFiles.externalFile(e.path);
            if (!src.exists()) return null;
        }

        try (InputStream in = src.read()) {
            if (!skipFully(in, e.offset)) return null;
            byte[] buf = new byte[e.size];
            int read = 0;
            // A single read may return fewer bytes than asked for, so it loops until size bytes
            // arrive or the stream ends.
            while (read < e.size) {
                int n = in.read(buf, read, e.size - read);
                if (n == -1) break;
                read += n;
            }
            if (read != e.size) return null;
            return buf;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * skip may skip fewer bytes than requested, so it repeats; a result of zero or less, for
     * example at end of stream, gives false.
     */
    private static boolean skipFully(InputStream in, long bytes) throws IOException {
        long skipped = 0;
        while (skipped < bytes) {
            long n = in.skip(bytes - skipped);
            if (n <= 0) return false;
            skipped += n;
        }
        return true;
    }

    /**
     * Big-endian layout: file count, skip-record count, the skipped records, then per file a
     * 256-byte name, a 256-byte path, an int offset and an int size.
     */
    private static Map<String, IndexEntry> readIndex(FileHandle packFile) {
        String key = packFile.path();
        Map<String, IndexEntry> cached = INDEX_CACHE.get(key);
        if (cached != null) return cached;

        byte[] all = packFile.readBytes();
        ByteBuffer buf = ByteBuffer.wrap(all).order(ByteOrder.BIG_ENDIAN);

        int fileCount = buf.getInt();
        int nameLen = buf.getInt();

        // Skip records of a 256-byte name followed by an int
        for (int i = 0; i < nameLen; i++) {
            ((Buffer) buf).position(buf.position() + 256);
            buf.getInt();
        }

        Map<String, IndexEntry> map = new HashMap<>();
        String parentDir = packFile.file().getParent();

        for (int i = 0; i < fileCount; i++) {
            byte[] nb = new byte[256];
            buf.get(nb);
            // trim removes the NUL padding as well as spaces, so "a.png" followed by 251 zero
            // bytes becomes "a.png".
            String points = new String(nb, StandardCharsets.UTF_8).trim();

            byte[] pb = new byte[256];
            buf.get(pb);
            String p = new String(pb, StandardCharsets.UTF_8).trim();

            int off = buf.getInt();
            int sz = buf.getInt();

            // Data paths are relative to the pack file's folder; with no parent folder the stored
            // path is used as is.
            String resolved = (parentDir != null ? parentDir + "/" : "") + p;
            map.put(points, new IndexEntry(points, resolved, off, sz));
        }

        INDEX_CACHE.put(key, map);
        return map;
    }

    private static class IndexEntry {
        public String name;
        public String path;
        public int offset;
        public int size;

        public IndexEntry(String n, String p, int o, int s) {
            this.name = n;
            this.path = p;
            this.offset = o;
            this.size = s;
        }
    }
}
