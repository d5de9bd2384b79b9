/*
 * A Room entity keyed by package name, so each app has at most one rule row. Its foreign key
 * points at a notification pattern. When that pattern row is deleted, SQLite writes the column
 * default, 1, into the rule, and with foreign keys enforced this needs pattern 1 to exist.
 */
package model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Which notification pattern an app flashes with (patternId) and whether it flashes at all
 * (type 1 = on): one row of ApplicationPatternData. Deleting the pattern sends the app back to
 * pattern 1.
 */
@Entity(tableName = "ApplicationPatternData",
        foreignKeys = @ForeignKey(entity = AlertConfig.class,
                parentColumns = "notificationVelviNexId",
                childColumns = "notificationVelviNexId",
                onDelete = ForeignKey.SET_DEFAULT))
public class AppRule {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "applicationPackageName")
    private String packageName;

    /**
     * The Java default matches the column default, so a rule built in code starts on pattern 1 as
     * well.
     */
    @ColumnInfo(name = "notificationVelviNexId", defaultValue = "1")
    private int patternId = 1;

    /**
     * An int rather than a boolean, because AllAppsController tests it with == 1.
     */
    @ColumnInfo(name = "isApplicationFlashOn", defaultValue = "1")
    private int type = 1;

    /**
     * Only the package name is required; a new rule starts on pattern 1 with flashing on.
     */
    public AppRule(@NonNull String packageName) {
        this.packageName = packageName;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
