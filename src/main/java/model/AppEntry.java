/*
 * A plain holder filled by writing its fields directly; no field is ever checked for null.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * An installed app shown in the app list.
 */
public class AppEntry {
    public String packageName;
    public String label;
    public Drawable icon;
}
