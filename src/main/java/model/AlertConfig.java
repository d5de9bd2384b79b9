/*
 * Holds one notification flash pattern as a Room entity, with getters and setters that Room uses
 * to read and write each column. A new object already carries the column defaults: two flashes of
 * 200 ms on and 200 ms off. A pattern built in code therefore matches one inserted by SQL without
 * these columns.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A notification (SMS and app) flash pattern: one row of NotificationVelviNexData. count is the
 * number of flashes, the durations are milliseconds.
 */
@Entity(tableName = "NotificationVelviNexData")
public class AlertConfig {
    /**
     * Stays 0 until inserted. With autoGenerate, Room treats 0 as unset and assigns the next id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "notificationVelviNexId")
    private int id;

    /**
     * No NOT NULL or unique constraint is declared; callers check for duplicates through
     * countByName.
     */
    @ColumnInfo(name = "notificationVelviNexName")
    private String name;

    @ColumnInfo(name = "countOfFlash", defaultValue = "2")
    private int count = 2;

    @ColumnInfo(name = "onDurationOfFlash", defaultValue = "200")
    private int onDuration = 200;

    @ColumnInfo(name = "offDurationOfFlash", defaultValue = "200")
    private int offDuration = 200;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOnDuration() {
        return onDuration;
    }

    public void setOnDuration(int onDuration) {
        this.onDuration = onDuration;
    }

    public int getOffDuration() {
        return offDuration;
    }

    public void setOffDuration(int offDuration) {
        this.offDuration = offDuration;
    }
}
