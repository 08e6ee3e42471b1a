/*
 * Declares what a protocol message exposes: its command byte through getValue, its payload streams
 * through getDataIn and getDataOut, and typed writes and reads on that payload. Beyond the typed
 * calls it also declares byte arrays with a length, images in a named format, the raw bytes
 * (getBytes) and three ways to clean up: dispose, closeStreams and reset.
 */
package message;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the game protocol: a command byte and a big-endian payload that is either written
 * or read (network.Packet).
 */
public interface Message {
    void dispose();

    byte getValue();

    DataInputStream getDataIn();

    DataOutputStream getDataOut();

    /**
     * The write and read methods from here on have the same names, parameters and IOException as
     * those of java.io.DataOutput and DataInput, so code written against those streams can call a
     * Message the same way.
     */
    void writeBoolean(boolean v) throws IOException;

    void writeByte(int v) throws IOException;

    void writeShort(int v) throws IOException;

    void writeInt(int v) throws IOException;

    void writeLong(long v) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    void writeFloat(float v) throws IOException;

    void writeDouble(double v) throws IOException;

    void writeChar(int v) throws IOException;

    void writeUTF(String s) throws IOException;

    void writeBytes(String s) throws IOException;

    void writeChars(String s) throws IOException;

    int read() throws IOException;

    void readFully(byte[] b) throws IOException;

    int read(byte[] b) throws IOException;

    void write(byte[] b) throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void readFully(byte[] b, int off, int len) throws IOException;

    void write(int b) throws IOException;

    boolean readBoolean() throws IOException;

    byte readByte() throws IOException;

    int readUnsignedByte() throws IOException;

    int readUnsignedShort() throws IOException;

    void reset() throws IOException;

    void writeWithLength(byte[] array) throws IOException;

    byte[] getBytes();

    void closeStreams();

    void writeImage(BufferedImage image, String format) throws IOException;

    BufferedImage readImage() throws IOException;

    byte[] readByteArray() throws IOException;

    short readShort() throws IOException;

    char readChar() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    float readFloat() throws IOException;

    double readDouble() throws IOException;

    String readUTF() throws IOException;
}
