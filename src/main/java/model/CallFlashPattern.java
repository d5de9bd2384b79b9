/*
 * A Room entity for one call flash pattern, with getters and setters that Room uses for each
 * column. The field initializers match the column defaults, so a pattern built in code and a row
 * inserted without these columns both start the same way. That start is continuous, with two
 * flashes of 200 ms on and 200 ms off.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A call flash pattern: one row of CallVelviNexData. continuous is 0/1 (1 flashes until the call
 * stops ringing), count is the number of flashes otherwise, the durations are milliseconds.
 */
@Entity(tableName = "CallVelviNexData")
public class CallFlashPattern {
    /**
     * Stays 0 until inserted, so Room's autoGenerate assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "callVelviNexId")
    private int id;

    @ColumnInfo(name = "callVelviNexName")
    private String name;

    /**
     * Stored as an integer column holding 0 or 1, not as a boolean; the default 1 makes new
     * patterns continuous.
     */
    @ColumnInfo(name = "isCallVelviNexContinuous", defaultValue = "1")
    private int continuous = 1;

    /**
     * Two flashes by default, in both the Java field and the column.
     */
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

    public int getContinuous() {
        return continuous;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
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
