/*
 * Checks that TextUtlis.isPhone wants exactly eleven digits starting with 1 and an accepted second
 * digit (2 is refused), allows no spaces, and answers false rather than throwing for empty or null
 * input.
 */
package com.zenvatra.yntx.utlis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtlisTest {

    @Test
    public void isPhoneAcceptsOnlyElevenDigitMainlandMobiles() {
        assertTrue(TextUtlis.isPhone("13800138000"));
        assertTrue(TextUtlis.isPhone("19912345678"));
        assertFalse(TextUtlis.isPhone("12800138000"));
        assertFalse(TextUtlis.isPhone("1380013800"));
        assertFalse(TextUtlis.isPhone("138001380001"));
        assertFalse(TextUtlis.isPhone("138 0013 8000"));
        assertFalse(TextUtlis.isPhone(""));
        assertFalse(TextUtlis.isPhone(null));
    }
}
