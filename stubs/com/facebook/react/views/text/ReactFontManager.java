// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** The font families JS text may name. */
public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        // Nothing reads this map back here; React Native's getTypeface does.
        typefaces.put(fontFamilyName + "_" + style, typeface);
    }
}
