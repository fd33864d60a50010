package text;

/**
 * Start of a text built in parts: first followed by second, to be continued with append.
 */
public final class SuffixBuilder {
    private SuffixBuilder() {
    }

    public static StringBuilder begin(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
