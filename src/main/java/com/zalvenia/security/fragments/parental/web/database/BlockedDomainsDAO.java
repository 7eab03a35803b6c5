/*
 * Room data-access interface for the blocked_domains table: it reads all rows, finds one by id,
 * and inserts, deletes, updates and counts rows.
 */
package com.zalvenia.security.fragments.parental.web.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvenia.security.fragments.parental.web.DomainToBlock;

import java.util.List;

@Dao
public interface BlockedDomainsDAO {
  @Query("SELECT * FROM blocked_domains")
  List<DomainToBlock> getAll();

  @Query("SELECT * FROM blocked_domains WHERE id LIKE :id LIMIT 1")
  DomainToBlock findById(int id);

  @Insert
  void insertAll(DomainToBlock... domains);

  @Delete
  void delete(DomainToBlock item);

  @Update
  void update(DomainToBlock domainToBlock);

  /**
   * COUNT(name) counts only the rows whose name is not null.
   */
  @Query("SELECT COUNT(name) FROM blocked_domains")
  int getBlockedDomainsCount();
}
