/*
 * Checks how update names of the form "major.minor date [hotfix n]" are validated, shown, mapped
 * onto known updates and ordered. A date up to ten days after a known update falls in that
 * update's window and is treated as that update unless a flag asks for the exact date. Hotfixes
 * count only when a flag or the hotfix-aware method asks for them. The last checks compare against
 * named update numbers, including two that have no cached VO.
 */
package com.sollalia.util.denodoplatform.vo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sollalia.util.denodoplatform.vo.legacy.UpdateVersion8VO;
import com.sollalia.util.denodoplatform.vo.legacy.UpdateVersionUtil8;

class UpdateVersionUtilTest {

    @Test
    void updateNamesParseAndCompare() {
        assertTrue(UpdateVersionUtil.isDefined("8.0 20230914 hotfix 2"));
        // A word instead of a date, or a date with too many digits, makes the name undefined.
        assertFalse(UpdateVersionUtil.isDefined("8.0 beta"));
        assertFalse(UpdateVersionUtil.isDefined("8.0 99999999999"));
        // Extra time digits after the eight-digit date are dropped for display.
        assertEquals("8.0 20230914", UpdateVersionUtil.getFullUpdateNameForDisplay("8.0 202309141530"));
        // 20230924 is day 10 after P8 (20230914), the last day of its window; 20230925 is past it.
        assertEquals("8.0 20230914.10 hotfix 2", UpdateVersionUtil.getFullUpdateNameForDisplay("8.0 20230924 hotfix 2"));
        // With the flag off, a date inside P8's window maps to P8's own date. 20230925 is past the
        // window, so it keeps its own date either way.
        assertEquals("20230914", UpdateVersionUtil.getUpdateName("8.0 20230924", false));
        assertEquals("20230925", UpdateVersionUtil.getUpdateName("8.0 20230925", true));
        // 20230917 is inside P8's window, so with both flags off it equals P8. With the last flag
        // on, the exact dates differ.
        assertTrue(UpdateVersionUtil.isEqual("8.0 20230917", "8.0 20230914", false, false));
        assertFalse(UpdateVersionUtil.isEqual("8.0 20230917", "8.0 20230914", false, true));
        // With the first flag on, a hotfix 1 versus no hotfix makes the names unequal.
        assertFalse(UpdateVersionUtil.isEqual("8.0 20230914 hotfix 1", "8.0 20230914", true, false));

        // Greater compares major, minor, update, then the hotfix when asked.
        assertTrue(UpdateVersionUtil.isGreater("8.0 20230914", "9.0", false));
        // isGreater tells whether the second name is newer than the first; here the minor number
        // alone decides it.
        assertTrue(UpdateVersionUtil.isGreater("8.0 20230914", "8.1", false));
        assertFalse(UpdateVersionUtil.isGreater("8.1", "8.0 20230914", false));
        assertTrue(UpdateVersionUtil.isGreater("8.0 20230301", "8.0 20230914", false));
        assertFalse(UpdateVersionUtil.isGreater("8.0 20230914", "8.0 20230917", false));
        // The flag makes the exact date count, so 20230917 is newer than 20230914 even though both
        // fall in P8's window.
        assertTrue(UpdateVersionUtil.isGreater("8.0 20230914", "8.0 20230917", true));
        assertFalse(UpdateVersionUtil.isGreater("8.0 20230914", "8.0 20230914 hotfix 1", false));
        // The plain check ignores the hotfix, and the hotfix-aware variant counts hotfix 1 as
        // newer.
        assertTrue(UpdateVersionUtil.isGreaterWithHotfix("8.0 20230914", "8.0 20230914 hotfix 1", false));
        // An unreadable name counts as newer in the three-argument form but not with these
        // five-argument flags.
        assertTrue(UpdateVersionUtil.isGreater("8.0 20230914", "unknown", false));
        assertFalse(UpdateVersionUtil.isGreater("8.0 20230914", "unknown", true, false, false));
        // The prepared statement's batch format: legacy up to P7.
        assertTrue(UpdateVersionUtil.isNotGreater(UpdateVersionVO.UpdateNumber.P7, "8.0 20230305", false));
        assertFalse(UpdateVersionUtil.isNotGreater(UpdateVersionVO.UpdateNumber.P7, "8.0 20230914", false));
        // P4 and P5 have no cached VO but compare by their own dates.
        assertTrue(UpdateVersionUtil.isGreater(UpdateVersionVO.UpdateNumber.P4, "8.0 20220811", false));
        // 20220811 is past P4 but not past P5, and neither is 20220728.
        assertTrue(UpdateVersionUtil.isNotGreater(UpdateVersionVO.UpdateNumber.P5, "8.0 20220728", false));
        assertTrue(UpdateVersionUtil.isNotGreater(UpdateVersionVO.UpdateNumber.P5, "8.0 20220811", false));
        // The legacy class gives the same P4 answer with its own enum.
        assertTrue(UpdateVersionUtil8.isGreater(UpdateVersion8VO.UpdateNumber.P4, "8.0 20220811", false, false, false));
    }
}
