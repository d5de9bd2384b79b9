/*
 * Holds four fixed style resource ids as compile-time int constants.
 */
package app.styles;

public abstract class StyleIds {
  public static final int themeDefault = 2132017157;

  public static final int themeDialog = 2132017717;

  public static final int themeLight = 2132017729;

  public static final int themeDark = 2132017730;
}
