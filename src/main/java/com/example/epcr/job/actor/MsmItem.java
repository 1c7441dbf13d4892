/*
 * Holds text entries, each paired with an integer default, and writes them as JSON with "texts"
 * and "default" arrays. Unlike GoodsMsmItem it is not a tag. Its list constructor keeps the
 * caller's list itself, so later changes through either side are seen by both.
 */
package com.example.epcr.job.actor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class MsmItem
{
    List<Pair<String, Integer>> items = new ArrayList<>();
    public MsmItem() {}
    public MsmItem(List<Pair<String, Integer>> Keys)
    {
        items = Keys;
    }

    public void AddItem(String key, int def)
    {
        items.add(new Pair<String, Integer>(key, def));
    }
    public int Size()
    {
        return items.size();
    }
    public Pair<String, Integer> GetPair(int pos)
    {
        return items.get(pos);
    }
    @Override
    public String toString()
    {
        // Defaults are written unquoted here. Example: (a,1) gives {"texts":["a"],"default":[1]};
        // a trailing comma is trimmed only when an entry was written.
        StringBuffer sbTexts = new StringBuffer("[");
        StringBuffer sbCheckeds = new StringBuffer("[");
        for(int i = 0; i < items.size(); ++i)
        {
            Pair<String, Integer> p = items.get(i);
            sbTexts.append(String.format("\"%s\",", p.first));
            sbCheckeds.append(String.format("%d,", p.second));
        }
        int lenBack = sbTexts.length() - 1;
        if(sbTexts.charAt(lenBack) == ',')
        {
            sbTexts.deleteCharAt(lenBack);
        }
        sbTexts.append(']');
        lenBack = sbCheckeds.length() - 1;
        if(sbCheckeds.charAt(lenBack) == ',')
        {
            sbCheckeds.deleteCharAt(lenBack);
        }
        sbCheckeds.append(']');
        return String.format("{\"texts\":%s,\"default\":%s}",
                sbTexts , sbCheckeds);
    }
}
