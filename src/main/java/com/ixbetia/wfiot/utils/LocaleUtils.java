/*
 * Wraps a context so its resources use the language tag stored in preferences, and leaves the
 * context as it is when nothing is stored.
 */
package com.ixbetia.wfiot.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixbetia.wfiot.privacy.SPUtil;

import java.util.Locale;

public class LocaleUtils {
    private static final String SP_LOCALE = "sp_locale";

    /**
     * The context with the app's saved locale (a language tag) applied, unchanged when none is
     * saved.
     */
    public static Context restoreLocale(Context context) {
        // The empty default means a missing entry returns the context itself.
        String tag = (String) SPUtil.get(context, SP_LOCALE, "");
        if (tag.isEmpty()) {
            return context;
        }
        // Copying the configuration leaves the given context's own one unchanged; callers must use
        // the returned context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(config);
    }
}
