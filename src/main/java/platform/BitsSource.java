package platform;

/** A source of random bits; countBits(n) gives n random bits in the low end of an int. */
public abstract class BitsSource extends BitsProvider {
    // The upper bitCount bits of value, moved down; 0 bits give 0.
    static int takeUpperBits(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
