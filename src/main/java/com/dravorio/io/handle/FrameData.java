package com.dravorio.io.handle;

/**
 * Plain holder for one chunked message: its command, the bytes received so far and its whole data.
 */
public class FrameData {
        public int id;
        public int position;
        public byte[] frameData;
    }
