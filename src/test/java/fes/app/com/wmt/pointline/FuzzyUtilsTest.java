/*
 * Tests the name-matching helpers: an edit distance, a name normaliser that lowercases and strips
 * whitespace, and a similarity percentage computed on normalised names.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuzzyUtilsTest {

    @Test
    public void distanceCountsEditsAndIsCaseSensitive() {
        // kitten to sitting takes three edits: k to s, e to i, and an added g.
        assertEquals(3, FuzzyUtils.levenshteinDistance("kitten", "sitting"));
        // From an empty string, the distance is the other string's length.
        assertEquals(4, FuzzyUtils.levenshteinDistance("", "Pune"));
        assertEquals(1, FuzzyUtils.levenshteinDistance("Pune", "pune"));
    }

    @Test
    public void normalisingLowercasesAndDropsAllWhitespace() {
        assertEquals("newdelhi", FuzzyUtils.normalizeName("  New \t Delhi "));
        assertEquals("", FuzzyUtils.normalizeName(null));
    }

    @Test
    public void similarityIsAPercentageOnNormalisedNames() {
        assertEquals(100.0, FuzzyUtils.similarity("New Delhi", "newdelhi"), 0);
        // ab and ac differ by one edit over two characters, which gives 50.
        assertEquals(50.0, FuzzyUtils.similarity("ab", "ac"), 0);
        assertEquals(0.0, FuzzyUtils.similarity("Pune", null), 0);
        // two empty or null names are identical
        assertEquals(100.0, FuzzyUtils.similarity(null, "  "), 0);
        assertEquals(100.0, FuzzyUtils.similarity("", null), 0);
    }
}
