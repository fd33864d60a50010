/*
 * Suggests a likely intended domain for a mistyped e-mail address by comparing the part after the
 * first "@", lowercased and trimmed, with a fixed list of popular domains by edit distance.
 */
package app.email;

import java.util.Arrays;
import java.util.List;

public abstract class EmailDomainSuggester {

    public static final List POPULAR_DOMAINS = Arrays.asList(
        "gmail.com",
        "mail.ru",
        "yandex.ru",
        "bk.ru",
        "inbox.ru",
        "list.ru",
        "outlook.com",
        "yahoo.com"
    );

    public static String findSimilarDomain(String email) {
        if (email == null || !email.contains("@")) {
            return null;
        }

        String inputDomain = email.substring(email.indexOf("@") + 1).toLowerCase().trim();

        // An exact match needs no correction, so a distance of 0 never reaches the loop.
        if (POPULAR_DOMAINS.contains(inputDomain)) return null;

        for (String domain : (Iterable<String>) POPULAR_DOMAINS) {
            // Levenshtein distance computed with a single row
            int[] dp = new int[domain.length() + 1];
            // dp holds the previous row, and last holds the current row's value just left of
            // column j; dp[j-1] is overwritten only after it has been read as the diagonal.
            for (int i = 0; i <= inputDomain.length(); i++) {
                int last = i;
                for (int j = 0; j <= domain.length(); j++) {
                    if (i == 0) {
                        dp[j] = j;
                    } else if (j > 0) {
                        int newVal = dp[j - 1];
                        if (inputDomain.charAt(i - 1) != domain.charAt(j - 1)) {
                            newVal = 1 + Math.min(Math.min(newVal, last), dp[j]);
                        }
                        dp[j - 1] = last;
                        last = newVal;
                    }
                }
                if (i > 0) {
                    dp[domain.length()] = last;
                }
            }
            int distance = dp[domain.length()];
            // List order decides ties: "gmial.com" is two edits from "gmail.com", which is checked
            // first and returned.
            if (distance > 0 && distance <= 2) {
                return domain;
            }
        }
        return null;
    }
}
