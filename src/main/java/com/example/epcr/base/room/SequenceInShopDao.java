/*
 * Declares the Room operations on the FD_LinksInShop table, whose rows pair a thisID with a nextID
 * under a shopID and a key. Inserts and updates replace on conflict. RemoveShopLinks clears the
 * rows of one shop. Get returns every row for one shopID and key pair, which can be several.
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
public interface SequenceInShopDao {
    @Insert(onConflict = REPLACE)
    void Insert(FD_LinksInShop in_shop);
    @Insert(onConflict = REPLACE)
    void InsertMany(List<FD_LinksInShop> in_shops);
    @Delete
    void Remove(FD_LinksInShop in_shop);
    @Update(onConflict = REPLACE)
    void Update(FD_LinksInShop in_shop);
    @Query("delete from FD_LinksInShop where shopID = :shopID")
    void RemoveShopLinks(String shopID);
    @Query("delete from FD_LinksInShop")
    void RemoveALL();
    @Query("select * from FD_LinksInShop")
    List<FD_LinksInShop> GetALL();

    @Query("select * from FD_LinksInShop where shopID = :shopID and `key` = :key")
    List<FD_LinksInShop> Get(String shopID, String key);
}
