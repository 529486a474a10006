package com.bralevik.alrevio.startup;

import static com.bralevik.alrevio.config.version.VersionKt.isVersionAtLeast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The splash's minimum-version rule, against the app's own version 11.1.2.922. */
public class VersionRuleTest {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(isVersionAtLeast("11.1.2"));
        assertTrue(isVersionAtLeast("11.1.2.922"));
        // 9 < 11 decides at the first number, although "9.20" sorts after "11.1" as text. Likewise
        // "11.10" fails because 10 > 1.
        assertTrue(isVersionAtLeast("9.20"));
        assertTrue(isVersionAtLeast(""));
        assertFalse(isVersionAtLeast("11.1.2.923"));
        assertFalse(isVersionAtLeast("11.10"));
        assertFalse(isVersionAtLeast("12"));
    }
}
