/*
 * Declares the Room data access operations for FD_Order rows: replacing inserts, delete and update
 * by entity, delete and lookup by sales_id, per-shop listing, and listing newest first by
 * createAt.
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
public interface OrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_Order Order);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_Order> Order);

    @Delete
    void Delete(FD_Order Order);

    /**
     * Returns the number of rows the update changed, 0 when none matched.
     */
    @Update
    int Update(FD_Order Order);

    @Query("delete from FD_Order where sales_id = :orderID")
    void Delete(String orderID);

    /**
     * Newest first by createAt, returning at most limit rows.
     */
    @Query("select * from FD_Order order by createAt desc limit :limit")
    List<FD_Order> GetALL(int limit);

    @Query("select * from FD_Order order by createAt desc")
    List<FD_Order> GetALL();

    @Query("select * from FD_Order where sales_id = :orderID")
    FD_Order Get(String orderID);

    @Query("select * from FD_Order where shopID = :shopID")
    List<FD_Order> GetShopALL(String shopID);

    @Query("delete from FD_Order")
    void DeleteAll();
}
