package com.dravorio.io.handle;

/**
 * Plain holder for one frame's index, delay and raw byte data.
 */
public class FrameData {
        public int frameIndex;
        public int frameDelay;
        public byte[] frameData;
    }
