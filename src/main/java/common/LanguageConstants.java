package common;

import android.util.Pair;

public class LanguageConstants {
    /**
     * The app's default language, Spanish, as a (language, country) pair.
     */
    public static final Pair<String, String> DEFAULT_LANGUAGE = new Pair<>("es", "ES");
}
