/*
 * Static helpers that resolve theme color attributes to ARGB ints or ColorStateLists through
 * AttributeResolver, and that blend or test colors with ColorUtils. Attribute values that point to
 * a color resource are read through ContextCompat; inline values use the raw data.
 */
package app.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import app.attributes.AttributeResolver;

public abstract class ThemeColors {

    public static int overlayColor(int surfaceColor, int foregroundColor) {
        return androidx.core.graphics.ColorUtils.compositeColors(foregroundColor, surfaceColor);
    }

    public static int withAlphaFactor(int color, int alphaFactor) {
        // Integer scaling where a factor of 255 means unchanged. For example, alpha 200 with
        // factor 128 gives 200*128/255 = 100. Keep the factor within 0 to 255 so the result stays
        // a valid alpha.
        int alpha = Color.alpha(color) * alphaFactor / 255;
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    private static int resolveTypedValue(Context context, TypedValue typedValue) {
        if (typedValue.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            return typedValue.data;
        }
    }

    public static int resolveColor(Context context, int colorAttrResId, String fallbackColor) {
        TypedValue typedValue = AttributeResolver.resolveRequired(context, colorAttrResId, fallbackColor);
        return resolveTypedValue(context, typedValue);
    }

    public static int resolveViewColor(View view, int colorAttrResId) {
        TypedValue typedValue = AttributeResolver.resolveRequiredForView(view, colorAttrResId);
        return resolveTypedValue(view.getContext(), typedValue);
    }

    public static int resolveViewColorOr(View view, int colorAttrResId, int defaultColor) {
        return getThemeColorOr(view.getContext(), colorAttrResId, defaultColor);
    }

    public static int getThemeColorOr(Context context, int colorAttrResId, int defaultColor) {
        TypedValue typedValue = AttributeResolver.resolve(context, colorAttrResId);
        return typedValue != null ? resolveTypedValue(context, typedValue) : defaultColor;
    }

    public static ColorStateList resolveColorStateList(Context context, int colorAttrResId) {
        TypedValue typedValue = AttributeResolver.resolve(context, colorAttrResId);
        if (typedValue == null) {
            return null;
        }
        if (typedValue.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        // A zero data value, meaning fully transparent black, is treated as unset and yields null,
        // as does an attribute that does not resolve.
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static int blendColors(int overlayColor, int baseColor, float alphaFactor) {
        // The base alpha is scaled by a float factor and rounded, so 255 at 0.5 becomes 128. The
        // scaled base is then composited over the first argument, which acts as the surface.
        int resolvedBase = androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alphaFactor));
        return overlayColor(overlayColor, resolvedBase);
    }

    public static int blendViewColors(View view, int overlayColorResId, int baseColorResId, float alphaFactor) {
        return blendColors(resolveViewColor(view, overlayColorResId), resolveViewColor(view, baseColorResId), alphaFactor);
    }

    public static boolean isLightColor(int color) {
        // A zero color, meaning transparent black, is never light. Any other color counts as light
        // when its relative luminance is above 0.5.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }
}
