package com.xilada.xldutils.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine digits: eleven in all. matches() needs the whole
     * string, so spaces or a "+86" prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * s with the characters start..end drawn in the colour resource colorRes.
     */
    public static SpannableString getSpannableString(Context context, String s, int start, int end, int colorRes) {
        SpannableString ss = new SpannableString(s);
        // start is inclusive and end exclusive; indices outside s throw IndexOutOfBoundsException.
        // Example: "Total 25" with start 6 and end 8 colours "25".
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * As above, and the same characters drawn textSizePx pixels high.
     */
    public static SpannableString getSpannableString(Context context, String s, int start, int end, int colorRes, int textSizePx) {
        SpannableString ss = getSpannableString(context, s, start, end, colorRes);
        // Pixels here; getSizeSpanString takes dp.
        ss.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * s with the characters start..end drawn sizeDp dp high.
     */
    public static SpannableString getSizeSpanString(String s, int start, int end, int sizeDp) {
        SpannableString ss = new SpannableString(s);
        // true makes AbsoluteSizeSpan read the size as dp.
        ss.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Keeps the first 6 and last 4 characters of an ID card number and masks the rest.
     */
    public static String hideIDCardNumber(String id) {
        // Null and numbers of 10 characters or fewer come back unchanged, since they have no
        // middle to mask.
        if (id == null || id.length() <= 10) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 6));
        // Example: an 18-character number keeps 6, gets 8 asterisks and keeps the last 4.
        for (int i = 6; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
