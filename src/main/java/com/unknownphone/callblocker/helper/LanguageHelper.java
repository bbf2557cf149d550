package com.unknownphone.callblocker.helper;

import java.util.Locale;

public class LanguageHelper {
    /**
     * The device locale's language code, used when no language was chosen in the app.
     */
    public static String getDefaultLanguage() {
        // This is only the language, for example "es" for es_ES, without the country.
        return Locale.getDefault().getLanguage();
    }
}
