package emoji;

/** A text whose characters stand in for other content (see d0_2.isFilterSequence). */
public interface PlaceholderSequence extends CharSequence {
}
