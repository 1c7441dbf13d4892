/*
 * Tag of type 2: an ordered list of key names, with def holding the position selected by default
 * and -1 before one is set. The list constructor and Copy copy the keys into a new list. CompareTo
 * requires the same keys in the same order and the same def. toString writes the keys as an array
 * and def as a quoted number.
 */
package com.example.epcr.job.actor;

import java.util.ArrayList;
import java.util.List;

public class GoodsMsoItem extends STag
{
    int def = -1;//默认状态下第几个元素是选中的
    List<String> keys = new ArrayList<>();

    public GoodsMsoItem() {}
    public GoodsMsoItem(List<String> keys, int def)
    {
        for(int i = 0, cnt = keys.size(); i < cnt; ++i)
        {
            String key = keys.get(i);
            this.keys.add(key);
        }
        this.def = def;
    }

    public int GetDefault()
    {
        return def;
    }
    public void SetDefault(int newch)
    {
        def = newch;
    }
    public String GetKey(int pos)
    {
        return keys.get(pos);
    }
    public void AddKey(String key)
    {
        keys.add(key);
    }
    public int Size()
    {
        return keys.size();
    }
    public GoodsMsoItem Copy()
    {
        GoodsMsoItem msoItem = new GoodsMsoItem();
        for(int i = 0; i < this.keys.size(); ++i)
        {
            msoItem.keys.add(this.keys.get(i));
        }
        msoItem.def = this.def;
        return msoItem;
    }

    @Override
    public boolean CompareTo(STag gt)
    {
        if(GetType() != gt.GetType())
        {
            return false;
        }
        GoodsMsoItem gMso = (GoodsMsoItem)gt;
        int cnt = this.keys.size();
        if(cnt != gMso.keys.size())
        {
            return false;
        }
        String sm = null;
        String sn = null;
        for(int i = 0; i < cnt; ++i)
        {
            sm = this.keys.get(i);
            sn = gMso.keys.get(i);
            if(!sm.equals(sn))
            {
                return false;
            }
        }
        // Reached only when every key matches by position, so def decides the result.
        return this.def == gMso.def;
    }

    @Override
    public String toString()
    {
        // Example: keys x, y with def 1 give {"Keys":["x","y"],"Default":"1"}; an empty list
        // leaves "[" untrimmed and writes [].
        StringBuffer sb = new StringBuffer();
        sb.append("{\"Keys\":[");
        for(int i = 0; i < keys.size(); ++i)
        {
            sb.append(String.format("\"%s\",", keys.get(i)));
        }
        int lenBack = sb.length() - 1;
        if(sb.charAt(lenBack) == ',')
        {
            sb.deleteCharAt(lenBack);
        }
        sb.append(String.format("],\"Default\":\"%d\"}", def));
        return sb.toString() ;
    }

    @Override
    public int GetType() { return 2;}
}
