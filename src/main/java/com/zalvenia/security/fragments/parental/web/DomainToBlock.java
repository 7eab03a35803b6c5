/*
 * Room entity for one domain on the parental own block list, with a generated key and the domain
 * name.
 */
package com.zalvenia.security.fragments.parental.web;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One domain of the parental own list (Room table blocked_domains).
 */
@Entity(tableName = "blocked_domains")
public class DomainToBlock {

    /**
     * An id of 0 on a new object lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "name")
    private String name;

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
}
