/*
 * Presents the whole shared goods map as a single group named "全部", with no filtering. Size,
 * index, membership and index-to-ID lookups all pass straight through to the IMap given to the
 * constructor.
 */
package com.example.epcr.job.actor;

import com.example.epcr.base.struct.IMap;

// 取所有模式
public class ALLGoodsGroup extends GoodsGroup {
    public ALLGoodsGroup(String ID ,IMap<String, Goods> allGoods){
        this.allGoods=allGoods;
        id=ID;
    }

    IMap<String, Goods> allGoods;

    @Override
    public int GoodsSize() {
        return allGoods.Size();
    }

    @Override
    public int GetIndex(String goodsID) {
        return allGoods.GetI(goodsID);
    }

    @Override
    public boolean IsHasGoods(String ID) {
        return allGoods.GetV(ID)!=null;
    }

    @Override
    public String GetName() {
        return "全部";
    }

    @Override
    public String GetGoods(int index) {
        // An index that is negative or at or past the size returns null instead of reaching GetK,
        // so callers can walk from 0 to GoodsSize() and get null past the end.
        if(index<0||index>=allGoods.Size()){
            return null;
        }
        return allGoods.GetK(index);
    }
}
