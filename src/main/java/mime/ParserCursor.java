package mime;

/** Read position of the media type parser. */
public class ParserCursor {
    public int pos;
}
