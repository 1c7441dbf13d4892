/*
 * Declares the Room operations on the FD_LinksInShopGroup table, whose rows pair a thisID with a
 * nextID under a shopGroupID. Inserts and updates replace on conflict, and RemoveALL empties the
 * table. One Get overload returns every row of a group, and the other returns the single row for a
 * group and a thisID.
 */
package com.example.epcr.base.room;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SequenceInShopGroupDao {
    @Insert(onConflict = REPLACE)
    void Insert(FD_LinksInShopGroup in_shopGroup);
    @Insert(onConflict = REPLACE)
    void InsertMany(List<FD_LinksInShopGroup> in_shopGroups);
    @Delete
    void Remove(FD_LinksInShopGroup in_shopGroup);
    @Update(onConflict = REPLACE)
    void Update(FD_LinksInShopGroup in_shopGroup);
    @Query("delete from FD_LinksInShopGroup")
    void RemoveALL();
    @Query("select * from FD_LinksInShopGroup")
    List<FD_LinksInShopGroup> GetALL();

    @Query("select * from FD_LinksInShopGroup where shopGroupID = :shopGroupID")
    List<FD_LinksInShopGroup> Get(String shopGroupID);
    @Query("select * from FD_LinksInShopGroup where shopGroupID = :shopGroupID and thisID = :thisID")
    FD_LinksInShopGroup Get(String shopGroupID, String thisID);
}
