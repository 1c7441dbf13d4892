/*
 * Declares the Room database through abstract accessors, one for each DAO. Callers obtain a DAO
 * such as OrderDao from these methods instead of constructing an implementation themselves.
 */
package com.example.epcr.base.room;

import androidx.room.RoomDatabase;

public abstract class RoomDB extends RoomDatabase {
    public abstract ShopDao ShopDao();
    public abstract ShopGroupDao ShopGroupDao();
    public abstract GoodsDao GoodsDao();
    public abstract SuggestDao SuggestDao();
    public abstract GoodsGroupDao GroupDao();
    public abstract OrderDao OrderDao();
    public abstract CommonPlaceDao CommonPlaceDao();
    public abstract SequenceInShopGroupDao SequenceInShopGroupDao();
    public abstract SequenceInCustomerDao SequenceInCustuomerDao();
    public abstract SequenceInShopDao SequenceInShopDao();
    public abstract SequenceInGoodsGroupDao SequenceInGoodsGroupDao();
}
