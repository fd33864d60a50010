package mime;

import java.util.Hashtable;

/** A parsed media type: "type/subtype" and its parameters (see d0_2.parseMediaType). */
public class ParsedContentType {
    public String primaryType;
    public String subType;
    public Hashtable<String, String> parameters;
    public Hashtable<String, String> attributes;
}
