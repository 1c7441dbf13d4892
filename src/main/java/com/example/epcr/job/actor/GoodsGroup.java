/*
 * Holds a named group of goods as an id, version, name and an ordered set of goods IDs. The JSON
 * From fills name, version and the IDs from the GoodsLink array. The FD_GoodsGroup From fills id,
 * version and name only, and Fill writes back just the name, so the ID list is not kept in that
 * row. The remaining methods pass lookup, insertion, removal and swapping by position to the ISet.
 */
package com.example.epcr.job.actor;

import com.example.epcr.base.room.FD_GoodsGroup;
import com.example.epcr.base.struct.ISet;
import com.example.epcr.extra.GongJu;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsGroup
{
    protected String id;
    protected String version = "";
    protected String groupName;
    private ISet<String> allGoodsIDs = new ISet<>();

    public void From(JSONObject jgg)
    {
        version = GongJu.JsonGetString(jgg, "Version", "");
        groupName = GongJu.JsonGetString(jgg, "GroupName", "");
        JSONArray jGoodsLink = GongJu.JsonGetArray(jgg, "GoodsLink");
        if(jGoodsLink == null)
        {
            allGoodsIDs = new ISet<>();
            return;
        }
        // A new set is built and swapped in at the end, so IDs from any earlier load are dropped;
        // null entries from GoodsLink are skipped.
        ISet<String> idArray = new ISet<>();
        for(int i = 0, len = jGoodsLink.length(); i < len; ++i)
        {
            String gsID = GongJu.JsonGetString(jGoodsLink, i);
            if(gsID != null)
            {
                idArray.Insert(gsID);
            }
        }
        allGoodsIDs = idArray;
    }
    
    public void From(FD_GoodsGroup goodsGroup)
    {
        id = goodsGroup.goodsGroupID;
        version = goodsGroup.version;
        this.groupName = goodsGroup.name;
    }
    public void Fill(FD_GoodsGroup goodsGroup)
    {
        goodsGroup.name = groupName;
    }
    public String GetName() { return groupName; }

    public String GetID() { return id; }
    public void SetID(String s){ id = s; }
    public String GetVersion() { return version; }
    public void SetVersion(String s){ version = s; }
    public void SetName(String s) { groupName = s; }
    public int GoodsSize() { return allGoodsIDs.Size(); }
    public String GetGoodsID(int pos) { return allGoodsIDs.Get(pos); }
    /**
     * 返回索引index上的 goodsID
     */
    public String GetGoods(int index)
    {
        // Unlike GetGoodsID, which passes the position straight to the set, this returns null for
        // an index outside 0 to size-1.
        if (index < 0 || index >= allGoodsIDs.Size())
        {
            return null;
        } else
        {
            return allGoodsIDs.Get(index);
        }
    }
    public int GetIndex(String goodsID)
    {
        return allGoodsIDs.GetIndex(goodsID);
    }
    public void AddGoods(String id) { allGoodsIDs.Insert(id); }

    /** 添加大量的GoodsID进来 */
    public boolean AddGoods(List<String> list)
    {
        // A null list returns false; otherwise each ID goes through Insert and the result is true
        // whatever Insert returned.
        if(list == null)
        {
            return false;
        }
        for(int i = 0, len = list.size(); i < len; ++i)
        {
            allGoodsIDs.Insert(list.get(i));
        }
        return true;
    }

    public boolean DeleteGoods(String id) { return allGoodsIDs.Delete(id); }
    public boolean SwipGoods(int m, int n) { return allGoodsIDs.Swip(m, n); }
    public boolean IsHasGoods(String goodsID)
    {
        return allGoodsIDs.Contain(goodsID);
    }
}
