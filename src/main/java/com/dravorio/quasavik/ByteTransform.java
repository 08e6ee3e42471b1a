package com.dravorio.quasavik;

/**
 * The transform that GameFiles.createFile applies to a resource file. Its algorithm is not in the
 * tree and is not recreated here: apply refuses.
 */
public final class ByteTransform {
    private ByteTransform() {}

    public static byte[] apply(byte[] data) {
        throw new UnsupportedOperationException("the resource transform is not part of this build");
    }
}
