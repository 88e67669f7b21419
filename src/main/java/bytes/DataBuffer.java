package bytes;

/**
 * A byte array with a read position.
 */
public class DataBuffer {

    public byte[] data;
    private int position;

    public DataBuffer(int size) {
        this.data = new byte[size];
    }

    public int capacity() {
        return data.length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies length bytes from the position onward and moves the position past them.
     */
    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
