package text;

import java.util.List;

import model.Regex;

/**
 * Applies a filter's regex replacements to a text, in list order.
 */
public final class TextReplacer {
    private TextReplacer() {
    }

    public static String replaceAll(List<Regex> replacements, String text) {
        for (Regex regex : replacements) {
            String replace = regex.replaceText == null ? "" : regex.replaceText;
            text = regex.isReplaceAll
                    ? text.replaceAll(regex.findingText, replace)
                    : text.replaceFirst(regex.findingText, replace);
        }
        return text;
    }
}
