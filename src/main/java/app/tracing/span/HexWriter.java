package app.tracing.span;

/** Writes the 16 hex digits of an empty (all-zero) id into dest from offset. */
public final class HexWriter {
    private HexWriter() {
    }

    public static void writeHex(char[] dest, int offset) {
        for (int i = 0; i < 16; i++) {
            dest[offset + i] = '0';
        }
    }
}
