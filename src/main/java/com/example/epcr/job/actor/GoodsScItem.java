/*
 * Tag of type 1: a single key with a default state of 0 or 1. Copy builds a new tag from the same
 * key and default, CompareTo needs an equal key and default, and toString writes both as quoted
 * JSON values.
 */
package com.example.epcr.job.actor;

public class GoodsScItem extends STag
{
    private String key = new String();
    private int def = 0;// 默认状态（0未选中  1选中）

    public GoodsScItem(String key, int def)
    {
        this.key = key;
        this.def = def;
    }
    public String GetKey()
    {
        return key;
    }
    public int GetDefault()
    {
        return def;
    }
    public void SetDefault(int newch)
    {
        def = newch;
    }
    public void SetDefault(boolean b)
    {
        // The boolean form maps true to 1 and false to 0, while the int form stores any value as
        // given.
        if(b)
        {
            def = 1;
        }
        else
        {
            def = 0;
        }
    }

    @Override
    public GoodsScItem Copy()
    {
        GoodsScItem g = new GoodsScItem(key, def);
        return g;
    }

    @Override
    public boolean CompareTo(STag gt)
    {
        if(GetType() != gt.GetType())
        {
            return false;
        }
        GoodsScItem gSc = (GoodsScItem)gt;
        if(!this.key.equals(gSc.key))
        {
            return false;
        }
        return this.def == gSc.def;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"Key\":\"");
        sb.append(key);
        sb.append("\",\"Default\":\"");
        sb.append(def);
        sb.append("\"}");
        return sb.toString();
    }

    @Override
    public int GetType() { return 1;}
}
