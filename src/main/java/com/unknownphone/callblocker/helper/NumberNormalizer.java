package com.unknownphone.callblocker.helper;

public class NumberNormalizer {
    /**
     * Keeps the digits and a leading '+'; a leading international "00" becomes '+'. Null gives an
     * empty string.
     */
    public static String normalize(String number) {
        if (number == null) return "";
        String trimmed = number.trim();
        StringBuilder digits = new StringBuilder();
        for (char c : trimmed.toCharArray()) {
            if (c >= '0' && c <= '9') digits.append(c);
        }
        // A '+' counts only as the first character after trimming. A '+' anywhere else is dropped.
        if (trimmed.startsWith("+")) return "+" + digits;
        // For example, "0034 600-12" gives "+3460012" and "+34 600" gives "+34600".
        if (digits.indexOf("00") == 0) return "+" + digits.substring(2);
        return digits.toString();
    }
}
