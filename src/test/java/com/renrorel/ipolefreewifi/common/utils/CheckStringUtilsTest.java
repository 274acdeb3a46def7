/*
 * Checks the string validators of CheckStringUtils. plainRules feeds each predicate lists of
 * inputs it must accept and reject. withNullFormsToastAndInvertTheResult checks the Context-taking
 * variants that raise a toast. Whatever their names say, all seven of those variants are held to
 * one contract: empty or malformed input returns true after a toast naming the problem, and a
 * valid value returns false and adds no toast. ok just returns its varargs, so a valid list can
 * sit before the invalid varargs in a single rule call.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckStringUtilsTest extends AppTestBase {

    /**
     * Each accepted value must test true and each rejected one false; the string itself is the
     * assertion message, so a failing case names itself.
     */
    private static void rule(Predicate<String> rule, String[] valid, String... invalid) {
        for (String s : valid) {
            assertTrue(s, rule.test(s));
        }
        for (String s : invalid) {
            assertFalse(s, rule.test(s));
        }
    }

    private static String[] ok(String... values) {
        return values;
    }

    @Test
    public void plainRules() {
        // 11-digit numbers starting 138 or 199 pass, while one starting 108 fails, as do ten and
        // twelve digits.
        rule(CheckStringUtils::isMobileNum, ok("13812345678", "19900000000"), "10812345678", "1381234567", "138123456789");
        // Seven- and eight-digit local numbers pass, alone or after a three- or four-digit area
        // code, with or without an 86 prefix. Rejected are area code 011, a local part starting
        // with 0, nine local digits and a six-digit string.
        rule(CheckStringUtils::isPhoneNum, ok("010-23456789", "86021-1234567", "0755-8888888", "23456789",
                        "010-2345670", "020-83000000", "86029-1234567", "2345670"),
                "011-23456789", "010-02345678", "010-234567891", "0234567", "123456");
        // "com" and "cn" pass as endings but "comm" fails; a domain without a dot, a doubled @ or
        // an empty local part are rejected too.
        rule(CheckStringUtils::isEmail, ok("a.b_c@mail.example.com", "x-1@y.cn"), "a@b", "a@@b.com", "a@b.comm", "@b.com");
        // Six hex pairs separated by colons or hyphens pass in either case; five pairs, a non-hex
        // G, or no separators fail.
        rule(CheckStringUtils::isMacAddress, ok("00:1A:2b:3C:4D:5E", "00-1a-2b-3c-4d-5e"),
                "00:1A:2B:3C:4D", "00:1G:2B:3C:4D:5E", "001A2B3C4D5E");
        // Exactly four octets from 0 to 255 with no leading zero and no trailing dot.
        rule(CheckStringUtils::isIPAddress, ok("192.168.0.1", "255.255.255.255", "0.0.0.0"),
                "256.1.1.1", "1.2.3", "01.2.3.4", "1.2.3.4.");
        // Accepted examples are 6 and 12 characters of letters, digits and underscore; 5 or 13
        // characters, or a hyphen, fail.
        rule(CheckStringUtils::isOKUserName, ok("abc_12", "ABCdef123456"), "abc12", "abcdefghijklm", "abc-12");
        // The same bounds hold for passwords: "secret" (6) and "pass_word_12" (12) pass, while 5
        // or 13 characters, or a space, fail.
        rule(CheckStringUtils::isOKPassword, ok("secret", "pass_word_12"), "12345", "pass word", "1234567890123");
    }

    /** Empty and invalid input: true after the matching toast; valid input: false with no toast. */
    private static void withNull(BiPredicate<Context, String> check, int nullToast, int notOkToast, String valid) {
        // "" is the empty case and "x" the malformed one for every validator; each toast is
        // compared with its resource text.
        assertTrue(check.test(app(), ""));
        assertEquals(app().getString(nullToast), ShadowToast.getTextOfLatestToast());
        assertTrue(check.test(app(), "x"));
        assertEquals(app().getString(notOkToast), ShadowToast.getTextOfLatestToast());
        // getTextOfLatestToast would still return the earlier toast, so "no toast" is checked by
        // comparing the toast count before and after.
        int shown = ShadowToast.shownToastCount();
        assertFalse(valid, check.test(app(), valid));
        assertEquals("no toast for " + valid, shown, ShadowToast.shownToastCount());
    }

    @Test
    public void withNullFormsToastAndInvertTheResult() {
        withNull(CheckStringUtils::isNotMobileNumWithNull, R.string.check_mobileNull_toast,
                R.string.check_mobileNotOk_toast, "13812345678");
        withNull(CheckStringUtils::isPhoneNumWithNull, R.string.check_phoneNull_toast,
                R.string.check_phoneNotOk_toast, "010-23456789");
        withNull(CheckStringUtils::isEmailWithNull, R.string.check_emailNull_toast,
                R.string.check_emailNotOk_toast, "a@mail.example.com");
        withNull(CheckStringUtils::isMacAddressWithNull, R.string.check_macNull_toast,
                R.string.check_macNotOk_toast, "00:1A:2B:3C:4D:5E");
        withNull(CheckStringUtils::isIPAddressWithNull, R.string.check_ipNull_toast,
                R.string.check_ipNotOk_toast, "10.0.0.1");
        withNull(CheckStringUtils::isOKUserNameWithNull, R.string.check_userNameNull_toast,
                R.string.check_userNameNotOk_toast, "user_01");
        withNull(CheckStringUtils::isNotOKPasswordWithNull, R.string.check_passwordNull_toast,
                R.string.check_passwordNotOk_toast, "secret1");
    }
}
