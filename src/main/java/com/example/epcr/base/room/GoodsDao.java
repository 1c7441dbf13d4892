/*
 * Room data-access interface for FD_Goods rows. Inserts and updates replace on conflict, and
 * deletes go by entity, by shop or for the whole table. Reads return all rows, one shop's rows, or
 * a single row looked up by goods id.
 */
package com.example.epcr.base.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 商品
 */
@Dao
public interface GoodsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_Goods ob);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_Goods> arr);

    @Delete
    void Remove(FD_Goods ob);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void Update(FD_Goods ob);

    @Query("delete from FD_Goods where shopID = :sid")
    void RemoveGoodsInShop(String sid);

    @Query("delete from FD_Goods")
    void RemoveALL();

    @Query("select * from FD_Goods")
    List<FD_Goods> GetALL();

    @Query("select * from FD_Goods where shopID = :sid")
    List<FD_Goods> GetShopALL(String sid);

    @Query("select * from FD_Goods where id = :gid")
    FD_Goods Get(String gid);
}
