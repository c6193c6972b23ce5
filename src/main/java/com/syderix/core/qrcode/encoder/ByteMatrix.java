package com.syderix.core.qrcode.encoder;

/**
 * Cells are stored row-major as bytes[y][x]; every accessor takes x first.
 */
public final class ByteMatrix {
    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public byte get(int x, int y) {
        return this.bytes[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this matrix.
     */
    public byte[][] getBytes() {
        return this.bytes;
    }

    /**
     * Only the low eight bits of value survive the byte cast.
     */
    public void set(int x, int y, int value) {
        this.bytes[y][x] = (byte)value;
    }

    public void setBoolean(int x, int y, boolean value) {
        this.bytes[y][x] = (byte)(value?1:0);
    }

    public void fill(byte value) {
        for(int y = 0; y < this.height; ++y) {
            for(int x = 0; x < this.width; ++x) {
                this.bytes[y][x] = value;
            }
        }
    }

    public String toString() {
        StringBuilder result = new StringBuilder(2 * this.width * this.height + 2);

        for(int y = 0; y < this.height; ++y) {
            for(int x = 0; x < this.width; ++x) {
                switch(this.bytes[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Cells holding neither 0 nor 1 print as two blanks so the columns stay
                    // aligned.
                    default:
                        result.append("  ");
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
