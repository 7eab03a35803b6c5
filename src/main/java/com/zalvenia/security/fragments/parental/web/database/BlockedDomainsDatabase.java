package com.zalvenia.security.fragments.parental.web.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zalvenia.security.fragments.parental.web.DomainToBlock;

/**
 * Room database of the parental own domain list; ZApplication.domainsDB() hands out its DAO.
 */
@Database(entities = {DomainToBlock.class}, version = 1, exportSchema = false)
public abstract class BlockedDomainsDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "blocked_domains";

    public abstract BlockedDomainsDAO blockedDomainsDAO();
}
