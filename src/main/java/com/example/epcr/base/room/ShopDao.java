/*
 * Declares the Room operations on the FD_Shop table, whose queries select and delete by shopID.
 * Remove is overloaded: the entity form deletes by the entity's key, while the String form deletes
 * every row with that shopID. Get returns a single FD_Shop, not a list.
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
public interface ShopDao {
    @Insert(onConflict = REPLACE)
    void Insert(FD_Shop in_shop);
    @Insert(onConflict = REPLACE)
    void InsertMany(List<FD_Shop> in_shops);
    @Delete
    void Remove(FD_Shop in_shop);
    @Update(onConflict = REPLACE)
    void Update(FD_Shop in_shop);
    @Query("delete from FD_Shop where shopID = :shopID")
    void Remove(String shopID);
    @Query("delete from FD_Shop")
    void RemoveALL();
    @Query("select * from FD_Shop")
    List<FD_Shop> GetALL();

    @Query("select * from FD_Shop where shopID = :shopID")
    FD_Shop Get(String shopID);
}
