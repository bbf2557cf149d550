package common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.unknownphone.callblocker.helper.NumberNormalizer;

import ga.BlockRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockUtils {

    /**
     * Splits a code such as "es_ES", "es-ES" or "es" into its normalized language and its country,
     * which is empty when the code has none.
     */
    public static Pair<String, String> parseLanguage(String code) {
        // The code is split at most once, so "zh_Hant_TW" gives the country "Hant_TW". An empty
        // code gives ("", "").
        String[] parts = code.trim().split("[_-]", 2);
        return new Pair<>(normalizeLanguage(parts[0]), parts.length > 1 ? parts[1].trim() : "");
    }

    public static String normalizeLanguage(String language) {
        return language.trim().toLowerCase(Locale.ROOT);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel. For example, 8 dp at density 1.5 is 12 px, and at 2.625 it
        // is 21 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        // The args are passed as the varargs array, so they fill the string's placeholders in
        // order.
        return context.getString(resId, args);
    }

    public static String toStorageValue(String value) {
        // Null is stored as "", so stored values are never null.
        return value == null ? "" : value.trim();
    }

    /**
     * First letters of the first count words of the name.
     */
    public static String getInitials(String name, int count) {
        StringBuilder initials = new StringBuilder();
        // The trim keeps leading spaces from making an empty first word. For example, "Ana María
        // López" with count 2 gives "AM".
        for (String word : name.trim().split("\\s+")) {
            // Count 0 gives an empty string.
            if (initials.length() == count) break;
            if (!word.isEmpty()) initials.append(word.charAt(0));
        }
        return initials.toString();
    }

    /**
     * The device's own number as the SIM reports it, or empty when it is unknown or may not be
     * read.
     */
    public static String getLocalNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The runtime permissions the app's screens use (call log, contacts, phone numbers) that are
     * not granted.
     */
    public static List<String> getMissingPermissions(Context context) {
        // READ_PHONE_NUMBERS exists from API 26. Earlier releases read the line number under
        // READ_PHONE_STATE.
        String phoneNumbers = Build.VERSION.SDK_INT >= 26 ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, phoneNumbers}) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The rule that matches the number in any written form. The device's own number, raw and
     * normalized, is taken for callers that match against it; the rule needs only the number.
     */
    public static BlockRule parseRule(String number, String normalizedLocal, String localNumber) {
        return new BlockRule(NumberNormalizer.normalize(number));
    }

    /**
     * True when the candidate is the rule's number written in any form: with spaces or dashes, or
     * with a national or international prefix.
     */
    public static boolean matches(String candidate, BlockRule rule, String normalizedLocal, String localNumber) {
        String number = NumberNormalizer.normalize(candidate);
        // A side with no digits never matches, so an empty rule deletes nothing in deleteByNumber.
        // PhoneNumberUtils.compare matches loosely across formats and prefixes.
        return !number.isEmpty() && !rule.getNumber().isEmpty() && PhoneNumberUtils.compare(number, rule.getNumber());
    }
}
