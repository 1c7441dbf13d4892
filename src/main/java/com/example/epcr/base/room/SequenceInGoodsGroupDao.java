package com.example.epcr.base.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

//商品分组关联表,表示了商品分组内的顺序
@Dao
public interface SequenceInGoodsGroupDao {
    //插入
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    void Insert(FD_LinksInGoodsGroup in_goodsGroup);
    //插入多条
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_LinksInGoodsGroup> in_goodsGroups);
    //根据 shopID,goodsGroupID,thisID 删除数据
    @Delete
    void Remove(FD_LinksInGoodsGroup in_goodsGroup);
    //根据商户号 删除该商户下所有关联
    @Query("delete from FD_LinksInGoodsGroup where shopID = :shopID")
    void RemoveAllInShop(String shopID);
    //删除所有数据
    @Query("delete from FD_LinksInGoodsGroup")
    void RemoveALL();
    //更新
    @Update(onConflict =  OnConflictStrategy.REPLACE)
    void Update(FD_LinksInGoodsGroup in_goodsGroup);
    //查询所有数据
    @Query("select * from FD_LinksInGoodsGroup")
    List<FD_LinksInGoodsGroup> GetALL();
    //根据 shopID,goodsGroupID 查询数据
    @Query("select * from FD_LinksInGoodsGroup where shopID = :shopID and goodsGroupID = :goodsGroupID")
    List<FD_LinksInGoodsGroup> Get(String shopID, String goodsGroupID);

}
