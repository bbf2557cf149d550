/*
 * Tests the language-code parser, number normalizer, rule matching, text storage and initials
 * helpers, then block-list storage through BlockHelper: sorted paging, search, and deletion by
 * number or by item. The storage test adds rows with Ui.insert and reads them back with Ui.stored.
 * Both helpers open their own BlockHelper on the Robolectric application context.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Ui.insert;

import android.util.Pair;

import blocklist.BlockedNumber;

import com.unknownphone.callblocker.helper.BlockHelper;
import com.unknownphone.callblocker.helper.NumberNormalizer;

import ga.BlockRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class BlockUtilsTest {

    @Test
    public void languageCodesSplitIntoLanguageAndCountry() {
        // The separator may be an underscore or a hyphen. Input is trimmed, the language is
        // lower-cased and the country upper-cased, and a missing country gives an empty string.
        assertEquals(new Pair<>("es", "ES"), BlockUtils.parseLanguage("es_ES"));
        assertEquals(new Pair<>("pt", "BR"), BlockUtils.parseLanguage("PT-BR"));
        assertEquals(new Pair<>("en", ""), BlockUtils.parseLanguage(" en "));
        assertEquals("es", BlockUtils.normalizeLanguage(" ES "));
    }

    @Test
    public void numbersNormalizeToDigitsWithAnInternationalPlus() {
        assertEquals("+34612345678", NumberNormalizer.normalize(" +34 (612) 345-678 "));
        // A leading 00 counts as the international prefix, so 0034 612 345 678 gives the same
        // +34612345678 as the written plus.
        assertEquals("+34612345678", NumberNormalizer.normalize("0034 612 345 678"));
        // With neither prefix no plus is added, and only the digits remain.
        assertEquals("612345678", NumberNormalizer.normalize("612.345.678"));
        assertEquals("", NumberNormalizer.normalize(null));
    }

    @Test
    public void aRuleMatchesItsNumberInAnyFormAndNoOther() {
        BlockRule rule = BlockUtils.parseRule("+34 612 345 678", "", "");
        // The number without its +34 is still expected to match a rule built from +34 612 345 678.
        assertTrue(BlockUtils.matches("612-345-678", rule, "", ""));
        assertTrue(BlockUtils.matches("0034612345678", rule, "", ""));
        assertFalse(BlockUtils.matches("+34 612 345 679", rule, "", ""));
        // An empty number, or a rule parsed from null, matches nothing.
        assertFalse(BlockUtils.matches("", rule, "", ""));
        assertFalse(BlockUtils.matches("612345678", BlockUtils.parseRule(null, "", ""), "", ""));
    }

    @Test
    public void storedTextIsTrimmedAndInitialsTakeTheFirstWords() {
        assertEquals("", BlockUtils.toStorageValue(null));
        assertEquals("Ada", BlockUtils.toStorageValue("  Ada "));
        // Only the first two words give letters and repeated spaces are skipped, so King adds
        // nothing; a single word gives a single letter.
        assertEquals("AL", BlockUtils.getInitials(" Ada  Lovelace King", 2));
        assertEquals("A", BlockUtils.getInitials("Ada", 2));
    }

    private static List<String> names(List<BlockedNumber> items) {
        List<String> names = new ArrayList<>();
        for (BlockedNumber item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void storagePagesInSortedOrderSearchesAndDeletesByRule() {
        insert("carol", "+34 600 000 003", null);
        insert("Alice", "600000001", "Spam");
        insert("bob", "+34 612 345 678", null);
        insert("Dan", "0034612345678", null);
        BlockHelper helper = new BlockHelper(Ui.context());
        // Names sort without regard to case: Alice, bob, carol, Dan. The second argument is a page
        // index, so (1, 2) gives the second pair, and an empty or null query lists every row.
        assertEquals(Arrays.asList("Alice", "bob"), names(helper.getBlocked("", 0, 2)));
        assertEquals(Arrays.asList("carol", "Dan"), names(helper.getBlocked(null, 1, 2)));
        // 000 appears in the numbers of Alice and carol. Dan's 0034612345678 has no run of three
        // zeros, and bo matches only the name bob.
        assertEquals(Arrays.asList("Alice", "carol"), names(helper.getBlocked("000", 0, 50)));
        assertEquals(Arrays.asList("bob"), names(helper.getBlocked("bo", 0, 50)));
        // bob and Dan are written differently but both normalize to +34612345678, so this one call
        // removes both.
        helper.deleteByNumber("612345678", "", "");
        assertEquals(Arrays.asList("Alice", "carol"), names(Ui.stored()));
        helper.deleteBlocked(Ui.stored().get(0));
        assertEquals(Arrays.asList("carol"), names(Ui.stored()));
    }
}
