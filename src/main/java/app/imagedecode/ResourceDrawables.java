/*
 * Loads a drawable by resource id, trying AppCompatResources first and falling back to
 * ResourcesCompat. context identifies the calling package while localeContext supplies the
 * resources and default theme. The two public entry points differ only in whether a theme is
 * passed or the same context is used twice.
 */
package app.imagedecode;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Loads drawables by id through AppCompatResources.getDrawable, falling back to ResourcesCompat.
 */
public abstract class ResourceDrawables {
  /**
   * Static and shared by every call; once the AppCompat classes prove missing it stays false, so
   * later calls go straight to the ResourcesCompat path.
   */
  private static volatile boolean useResources = true;

  private static Drawable loadDrawableInternal(Context context, Context localeContext, final int resId,
      Resources.Theme theme) {
    try {
      if (useResources) {
        return loadFromResources(localeContext, resId, theme);
      }
    } catch (NoClassDefFoundError e) {
      useResources = false;
    } catch (IllegalStateException e) {
      // An IllegalStateException while loading another package's resources falls back to
      // ContextCompat; for the app's own package it is rethrown.
      if (!context.getPackageName().equals(localeContext.getPackageName())) {
        return ContextCompat.getDrawable(localeContext, resId);
      }
      /* Throw the exception if we're not loading from another package. */
      throw e;
    } catch (Resources.NotFoundException e) {
    }

    // Reached when the flag is off, after NoClassDefFoundError, or after NotFoundException; with
    // no theme given, localeContext's own theme is used.
    return loadCompatDrawable(localeContext, resId, theme == null ? localeContext.getTheme() : theme);
  }

  private static Drawable loadFromResources(Context context, final int resId,
      Resources.Theme theme) {
    Context downlevelContext = context;

    /*
     * Wrap the context so the drawable is inflated with the given theme
     * and the configuration of its resources.
     */
    if (theme != null) {
      Configuration originalConfiguration = theme.getResources().getConfiguration();

      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, theme);
      // applyOverrideConfiguration must run before any resources are read from the wrapper, or it
      // throws IllegalStateException; it makes the wrapper use the theme's configuration instead
      // of the wrapped context's.
      themedContext.applyOverrideConfiguration(originalConfiguration);
      downlevelContext = themedContext;
    }

    return AppCompatResources.getDrawable(downlevelContext, resId);
  }

  public static Drawable loadDrawableWithTheme(Context context, final int resId, Resources.Theme theme) {
    return loadDrawableInternal(context, context, resId, theme);
  }

  public static Drawable loadDrawableForContext(Context context, Context localeContext, final int drawableId) {
    return loadDrawableInternal(context, localeContext, drawableId, null);
  }

  /** Loads the resource using compat logic. */
  private static Drawable loadCompatDrawable(Context context, final int resId,
      Resources.Theme theme) {
    return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
  }
}
