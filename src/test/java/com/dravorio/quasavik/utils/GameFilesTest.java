/*
 * Checks GameFiles under a headless libGDX start: a file is placed under packs, and a zip built in
 * memory is unzipped into packs. The test then expects the ordinary entry written and the file
 * named in the deletion list removed. The entry whose name climbs out of the folder must not be
 * written beside packs, and a version file written through writeExternal must read back byte for
 * byte.
 */
package com.dravorio.quasavik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.files.FileHandle;
import com.dravorio.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

public class GameFilesTest {
    @After
    public void clean() {
        GameFiles.externalFile("").deleteDirectory();
    }

    @Test
    public void aResourcePackIsUnzippedIntoTheExternalFolderAndItsVersionWritten() throws Exception {
        HeadlessGdx.start();
        GameFiles.writeExternal("packs/old.png", new byte[]{1});
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            entry(out, "images/a.png", "png");
            // The deletion list names old.png with a CR LF line ending, and the assertion below
            // still expects old.png to be gone.
            entry(out, "__deleted__.txt", "old.png\r\n");
            entry(out, "../outside.png", "no");
        }

        GameFiles.unzip(GameFiles.wrapBytes(zip.toByteArray()), "packs");
        GameFiles.writeExternal("version/resources", "7".getBytes(StandardCharsets.UTF_8));

        FileHandle base = GameFiles.externalFile("packs");
        assertEquals("png", base.child("images/a.png").readString());
        assertFalse(base.child("old.png").exists());
        assertFalse(base.parent().child("outside.png").exists());
        assertArrayEquals("7".getBytes(StandardCharsets.UTF_8), GameFiles.readExternalBytes("version/resources"));
    }

    private static void entry(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }
}
