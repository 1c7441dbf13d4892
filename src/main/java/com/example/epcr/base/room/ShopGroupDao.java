/*
 * Declares the shop-group table's operations: replace-on-conflict insert of one group or a list,
 * delete, update, clearing the table, listing all rows, and lookup by id.
 */
package com.example.epcr.base.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ShopGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_ShopGroup shopGroup);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_ShopGroup> shopGroup);

    @Delete
    void Remove(FD_ShopGroup shopGroup);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void Update(FD_ShopGroup shopGroup);

    @Query("delete from FD_ShopGroup")
    void RemoveALL();

    @Query("select * from FD_ShopGroup")
    List<FD_ShopGroup> GetALL();

    /**
     * The shopID argument fills :shopID; if no row matches, the method returns null.
     */
    @Query("select * from FD_ShopGroup where id = :shopID")
    FD_ShopGroup Get(String shopID);
}
