/*
 * Tag of type 3 holding an ordered list of key names, each paired with an integer default. The
 * list constructor and Copy build fresh Pair objects, so the new tag does not share its list with
 * the source. CompareTo checks keys and defaults position by position, and toString writes keys
 * and defaults as two parallel JSON arrays.
 */
package com.example.epcr.job.actor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoodsMsmItem extends STag
{
    List<Pair<String, Integer>> keys = new ArrayList<>();

    public GoodsMsmItem() {}
    public GoodsMsmItem(List<Pair<String, Integer>> Keys)
    {
        for(int i = 0, cnt = Keys.size(); i < cnt; ++i)
        {
            Pair<String, Integer> p = Keys.get(i);
            keys.add(new Pair<String, Integer>(p.first, p.second));
        }
    }

    public void AddKey(String key, int def)
    {
        keys.add(new Pair<String, Integer>(key, def));
    }
    public int Size()
    {
        return keys.size();
    }
    public Pair<String, Integer> GetKey(int pos)
    {
        return keys.get(pos);
    }
    public void SetDefault(int pos, int newDefault)
    {
        // Pair cannot be changed in place, so a new pair with the same key replaces the old one at
        // that position.
        Pair<String, Integer> pp = keys.get(pos);
        Pair<String, Integer> np = new Pair<>(pp.first, newDefault);
        keys.set(pos, np);
    }
    @Override
    public GoodsMsmItem Copy()
    {
        GoodsMsmItem gg = new GoodsMsmItem();
        for(int i = 0; i < keys.size(); ++i)
        {
            Pair<String, Integer> key = keys.get(i);
            gg.keys.add(new Pair<>(key.first, key.second));
        }
        return gg;
    }

    @Override
    public boolean CompareTo(STag gt)
    {
        // The type check comes before the cast, which relies on any tag reporting 3 being a
        // GoodsMsmItem.
        if(GetType() != gt.GetType())
        {
            return false;
        }
        GoodsMsmItem gMsm = (GoodsMsmItem)gt;
        int cnt = this.keys.size();
        if(cnt != gMsm.keys.size())
        {
            return false;
        }
        Pair<String, Integer> pm = null;
        Pair<String, Integer> pn = null;
        for(int i = 0; i < cnt; ++i)
        {
            pm = keys.get(i);
            pn = gMsm.keys.get(i);
            // Objects.equals handles a null default on either side, while keys are compared with
            // equals on this side's key.
            if(!pm.first.equals(pn.first) || !Objects.equals(pm.second, pn.second))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Each entry gets a trailing comma that is trimmed afterwards; with no keys the buffer is
        // still "[", so nothing is cut and the result is []. Defaults are written as quoted
        // strings. Example: (a,1),(b,0) gives {"Keys":["a","b"],"Default":["1","0"]}.
        StringBuffer sbKeys = new StringBuffer("[");
        StringBuffer sbDefaults = new StringBuffer("[");
        for(int i = 0; i < keys.size(); ++i)
        {
            Pair<String, Integer> p = keys.get(i);
            sbKeys.append(String.format("\"%s\",", p.first));
            sbDefaults.append(String.format("\"%d\",", p.second));
        }
        int lenBack = sbKeys.length() - 1;
        if(sbKeys.charAt(lenBack) == ',')
        {
            sbKeys.deleteCharAt(lenBack);
        }
        sbKeys.append(']');
        lenBack = sbDefaults.length() - 1;
        if(sbDefaults.charAt(lenBack) == ',')
        {
            sbDefaults.deleteCharAt(lenBack);
        }
        sbDefaults.append(']');
        return String.format("{\"Keys\":%s,\"Default\":%s}",
                sbKeys , sbDefaults);
    }

    @Override
    public int GetType() { return 3; }
}
