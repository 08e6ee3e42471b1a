/*
 * A message made of a one-byte type value and a binary payload, used in one of two modes chosen by
 * the constructor. A writing packet collects DataOutputStream writes in an in-memory buffer that
 * getBytes returns. A reading packet wraps a given byte array and decodes it with DataInputStream.
 * Each typed read or write just passes through to the stream of its mode; a method of the other
 * mode finds that stream null and throws NullPointerException. Arrays and images are stored as an
 * int length followed by their bytes, and the length is checked on reading.
 */
package network;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import message.Message;

public class Packet implements Message {
    /**
     * Returned by getValue; the int constructors narrow it to a byte, so 300 becomes 44.
     */
    public byte value;

    private ByteArrayOutputStream byteOut;

    private DataOutputStream dataOut;

    /**
     * Set only by the writing constructor; a reading packet keeps 0.
     */
    public long startTime;

    @Override
    public void dispose() {
        closeStreams();
        // Once these are null, getBytes, getDataIn-based reads and all writes fail with
        // NullPointerException.
        dataIn = null;
        byteIn = null;
        dataOut = null;
        byteOut = null;
    }

    private ByteArrayInputStream byteIn;

    private DataInputStream dataIn;

    /**
     * Set only by the two-int constructor and otherwise 0; this class never puts it into the
     * payload.
     */
    public int extra;

    public Packet(int value) {
        this((byte) value);
    }

    public Packet(int value, int extra) {
        this((byte) value);
        this.extra = extra;
    }

    @Override
    public byte getValue() {
        return value;
    }

    // Creates a packet for writing; the payload is collected in memory.
    public Packet(byte value) {
        this.value = value;
        byteOut = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(byteOut);
        startTime = System.currentTimeMillis();
    }

    // Creates a packet for reading the given payload.
    public Packet(byte value, byte[] data) {
        this.value = value;
        byteIn = new ByteArrayInputStream(data);
        dataIn = new DataInputStream(byteIn);
    }

    @Override
    public DataInputStream getDataIn() {
        return dataIn;
    }

    @Override
    public DataOutputStream getDataOut() {
        return dataOut;
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        getDataOut().writeBoolean(v);
    }

    @Override
    public void writeByte(int v) throws IOException {
        getDataOut().writeByte(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        getDataOut().writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        getDataOut().writeInt(v);
    }

    @Override
    public void writeLong(long v) throws IOException {
        getDataOut().writeLong(v);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        getDataOut().write(b, off, len);
    }

    @Override
    public void writeFloat(float v) throws IOException {
        getDataOut().writeFloat(v);
    }

    @Override
    public void writeDouble(double v) throws IOException {
        getDataOut().writeDouble(v);
    }

    @Override
    public void writeChar(int v) throws IOException {
        getDataOut().writeChar(v);
    }

    @Override
    public void writeUTF(String s) throws IOException {
        getDataOut().writeUTF(s);
    }

    @Override
    public void writeBytes(String s) throws IOException {
        getDataOut().writeBytes(s);
    }

    @Override
    public void writeChars(String s) throws IOException {
        getDataOut().writeChars(s);
    }

    @Override
    public int read() throws IOException {
        return getDataIn().read();
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        getDataIn().readFully(b);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return getDataIn().read(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        getDataOut().write(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return getDataIn().read(b, off, len);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        getDataIn().readFully(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        getDataOut().write(b);
    }

    @Override
    public boolean readBoolean() throws IOException {
        return getDataIn().readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return getDataIn().readByte();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return getDataIn().readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return getDataIn().readUnsignedShort();
    }

    /**
     * Rewinds the byte-array input to its mark; with no mark set this is the start of the payload,
     * so the data can be decoded again.
     */
    @Override
    public void reset() throws IOException {
        getDataIn().reset();
    }

    @Override
    public void writeWithLength(byte[] array) throws IOException {
        // Produces a 4-byte big-endian length and then the bytes, so a 3-byte array adds 7 bytes;
        // readByteArray reads this layout back.
        writeInt(array.length);
        write(array);
    }

    @Override
    public byte[] getBytes() {
        // DataOutputStream writes straight through to byteOut, so this copy holds every value
        // written so far.
        return byteOut.toByteArray();
    }

    @Override
    public void closeStreams() {
        // Any close failure is swallowed so that dispose still clears all four fields.
        try {
            if (byteIn != null) {
                byteIn.close();
            }
            if (byteOut != null) {
                byteOut.close();
            }
            if (dataIn != null) {
                dataIn.close();
            }
            if (dataOut != null) {
                dataOut.close();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void writeImage(BufferedImage image, String format) throws IOException {
        // The image is encoded into its own buffer first because its byte count must be known
        // before the length prefix is written; if ImageIO finds no writer for the format, nothing
        // is encoded and the length is 0.
        var baos = new ByteArrayOutputStream();
        ImageIO.write(image, format, baos);
        var data = baos.toByteArray();
        writeInt(data.length);
        write(data);
    }

    @Override
    public BufferedImage readImage() throws IOException {
        var data = new byte[readLength()];
        // A ByteArrayInputStream returns min(requested, available) bytes, and readLength has
        // already checked that the length fits, so this fills the whole array.
        read(data);
        var bais = new ByteArrayInputStream(data);
        return ImageIO.read(bais);
    }

    @Override
    public byte[] readByteArray() throws IOException {
        var array = new byte[readLength()];
        read(array);
        return array;
    }

    private int readLength() throws IOException {
        int length = getDataIn().readInt();
        // A negative length would fail at array allocation, and one larger than the remaining
        // bytes is rejected before any array is created; with 10 bytes left after the prefix, a
        // length of 12 throws here.
        if (length < 0 || length > getDataIn().available()) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    @Override
    public short readShort() throws IOException {
        return getDataIn().readShort();
    }

    @Override
    public char readChar() throws IOException {
        return getDataIn().readChar();
    }

    @Override
    public int readInt() throws IOException {
        return getDataIn().readInt();
    }

    @Override
    public long readLong() throws IOException {
        return getDataIn().readLong();
    }

    @Override
    public float readFloat() throws IOException {
        return getDataIn().readFloat();
    }

    @Override
    public double readDouble() throws IOException {
        return getDataIn().readDouble();
    }

    @Override
    public String readUTF() throws IOException {
        return getDataIn().readUTF();
    }
}
