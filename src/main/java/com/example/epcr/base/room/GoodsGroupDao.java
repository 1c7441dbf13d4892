/*
 * Room data-access interface for FD_GoodsGroup rows. It offers replace-on-conflict insert and
 * update, deletes by entity, by shop or for the whole table, and reads of all rows or of one
 * shop's rows.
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
 * 商品分组展示
 */
@Dao
public interface GoodsGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_GoodsGroup ob);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_GoodsGroup> arr);

    @Delete
    void Remove(FD_GoodsGroup ob);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void Update(FD_GoodsGroup ob);

    @Query("delete from FD_GoodsGroup where shopID = :sid")
    void RemoveGoodsGroupInShop(String sid);

    @Query("delete from FD_GoodsGroup")
    void RemoveALL();

    @Query("select * from FD_GoodsGroup")
    List< FD_GoodsGroup> GetALL();

    @Query("select * from FD_GoodsGroup where shopID = :sid")
    List< FD_GoodsGroup> GetShopALL(String sid);

    /**
     * A single group is found by both shop ID and group ID, whereas the goods lookup uses the
     * goods id alone.
     */
    @Query("select * from FD_GoodsGroup where shopID = :sid and goodsGroupID = :gid")
    FD_GoodsGroup Get(String sid, String gid);


}
