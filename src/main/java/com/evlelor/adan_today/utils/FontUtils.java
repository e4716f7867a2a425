/*
 * Loads a font from the assets and writes it by reflection into the named static field of
 * Typeface. A wrong field name or denied access is only printed, and the field keeps its old
 * typeface.
 */
package com.evlelor.adan_today.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces (such as SERIF) with a font from the assets,
 * so every view whose theme names that typeface shows the app's font.
 */
public class FontUtils {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // Needed because the field may not be public; without it, set can throw
            // IllegalAccessException.
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
