/*
 * Validation and display-text helpers. isPhone and isIDNumber check the format by regular
 * expression, and the ID is also checked by its check character. The getPrice family formats
 * amounts through BigDecimal, so no binary floating-point digits show. getTimes drops the year
 * from a date.
 */
package com.zenvatra.yntx.utlis;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格、日期文字与号码校验
 */
public class TextUtlis {

    /** 11-digit mainland mobile number: 1, then 3–9, then 9 digits. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 18-character resident ID: 17 digits and a check character (0–9 or X) from ISO 7064 MOD 11-2. */
    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum modulo 11 picks the
            // expected last character from the lookup string; for example, a remainder of 2
            // requires X.
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Price text without trailing zeros: "120.00" → "120", "99.50" → "99.5"; empty or invalid → "0". */
    public static String getPrice(String price) {
        try {
            // trim lets surrounding spaces pass. Null throws NullPointerException and bad text
            // throws NumberFormatException; both are RuntimeExceptions, so both become "0".
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static String getPrice(double price) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its long
        // binary expansion.
        return getPrice(BigDecimal.valueOf(price).toPlainString());
    }

    /** A computed amount rounded to the cent: 0.1 * 3 → "0.3". */
    public static String valueOf(double price) {
        return getPrice(BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** Month and day of a yyyy-MM-dd date: "2021-02-18" → "02-18". */
    public static String getTimes(String specDate) {
        // Everything after the first hyphen is kept, so a value with no hyphen comes back whole.
        return TextUtils.isEmpty(specDate) ? "" : specDate.substring(specDate.indexOf('-') + 1);
    }
}
