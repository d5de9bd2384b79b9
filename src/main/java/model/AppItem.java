/*
 * An immutable record: all three values are set in the constructor and are only read afterwards.
 * Nothing here checks them, so null values pass through to whoever displays the item.
 */
package model;

/**
 * One app of the "more apps" list: its icon, its name and the short code of its package.
 */
public class AppItem {
    private final int iconRes;
    private final String name;
    private final String packageCode;

    public AppItem(int iconRes, String name, String packageCode) {
        this.iconRes = iconRes;
        this.name = name;
        this.packageCode = packageCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getPackageCode() {
        return packageCode;
    }
}
