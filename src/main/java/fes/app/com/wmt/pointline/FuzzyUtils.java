/*
 * Scores how alike two names are from 0 to 100 by lowercasing them, stripping all whitespace, and
 * turning their Levenshtein edit distance into a share of the longer length.
 */
package fes.app.com.wmt.pointline;

public class FuzzyUtils {

    public static int levenshteinDistance(String a, String b) {
        // dp[i][j] holds the fewest edits from the first i chars of a to the first j of b, so the
        // answer lands in the last cell.
        int[][] dp = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0) dp[i][j] = j;
                else if (j == 0) dp[i][j] = i;
                else {
                    int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                    dp[i][j] = Math.min(Math.min(
                                    dp[i - 1][j] + 1,    // deletion
                                    dp[i][j - 1] + 1),   // insertion
                            dp[i - 1][j - 1] + cost); // substitution
                }
            }
        }
        return dp[a.length()][b.length()];
    }

    public static double similarity(String s1, String s2) {
        String longer = normalizeName(s1);
        String shorter = normalizeName(s2);

        int stringDis = levenshteinDistance(longer, shorter);
        int maxLen = Math.max(longer.length(), shorter.length());
        // Two empty normalized names, including two nulls, count as identical, and this avoids
        // dividing by zero.
        if (maxLen == 0) return 100.0;

        // Example: "kitten" vs "sitting" has distance 3 over length 7, giving about 57.1.
        return (1.0 - ((double) stringDis / maxLen)) * 100.0;
    }

    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }

        // Convert to lowercase and remove all whitespace
        return name.toLowerCase().trim()
                .replaceAll("\\s+", "");
    }
}
