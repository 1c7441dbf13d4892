/*
 * Holds a single-choice tag: an optional title and an ordered list of SoUt options, one of which
 * is selected by its index in checked. The constructors and AddUnit build the list. SetChecked
 * keeps the index and the units' own checked flags in step. Copy, CompareTo, toString and
 * toOrderString read that state back.
 */
package com.example.epcr.job.actor;

import java.util.ArrayList;
import java.util.List;

public class SoTag extends STag
{	
	String title;
	boolean isShowTitle = true;
	List<SoUt> units;
	/**
	 * Index of the selected unit, or -1 when nothing is selected; an index outside the list is
	 * still stored but flags no unit.
	 */
	int checked;

	public SoTag()
	{
		units = new ArrayList<SoUt>();
		checked = -1;
	}

	/**
	 * Builds one unit per string and flags the unit at defaultValue; if defaultValue is outside
	 * 0..size-1 no unit is flagged, though checked still takes the value.
	 */
	public SoTag(List<String> unitList, int defaultValue)
	{
		int size = unitList.size();

		units = new ArrayList<SoUt>();

		for(int i = 0; i < size; i++)
		{
			final SoUt unit = new SoUt();
			unit.text = unitList.get(i);
			if(i == defaultValue)
				unit.checked = true;

			units.add(unit);
		}
		
		checked = defaultValue;
	}

	@Override
	public int GetType() {
		return 2;
	}

	@Override
	public STag Copy()
	{
		// The copy's units are rebuilt from text and price only, so their flags start false and
		// the SetChecked call at the end marks the selected one again.
		SoTag tag = new SoTag();
		tag.title = title;
		tag.isShowTitle = isShowTitle;
		
		for(int i=0; i<units.size(); i++)
		{
			SoUt ut = units.get(i);
			tag.AddUnit(ut.text, ut.price);
		}
		tag.SetChecked(checked);
		
		return tag;
	}

	@Override
	public boolean CompareTo(STag tag)
	{
		// Type codes are compared first so the cast below runs only on another SoTag.
		if(GetType() != tag.GetType())
			return false;
		
		SoTag ht = (SoTag)tag;
		
		if(!title.equals(ht.title))
			return false;;
		
		if(isShowTitle != ht.isShowTitle)
			return false;
		
		if(checked != ht.checked)
			return false;
		
		if(units.size() != ht.units.size())
			return false;
		
		for(int i=0; i<units.size(); i++)
		{
			SoUt u = units.get(i);
			SoUt au = ht.units.get(i);
			
			if(!u.text.equals(au.text) || u.price!=au.price || u.checked!=au.checked)
				return false;
		}
		
		return true;
	}

	public void SetTitle(String text)
	{
		title = text;
	}
	
	public String GetTitle()
	{
		return title;
	}

	public boolean IsShowTitle()
	{
		return isShowTitle;
	}

	public void SetShowTitle(boolean show)
	{
		isShowTitle = show;
	}
	
	public int GetChecked()
	{
		return checked;
	}

	/**
	 * Clears the old selection's flag before setting the new one, so flags and index stay in step;
	 * e.g. going from 0 to 2 unflags unit 0 and flags unit 2, while passing -1 only clears.
	 */
	public void SetChecked(int position)
	{
		if(checked >= 0 && units.size()>checked)
			units.get(checked).checked = false;
		
		if(position >= 0 && units.size()>position)
			units.get(position).checked = true;
		
		checked = position;
	}

	public String GetText(int position)
	{
		return units.get(position).text;
	}

	public int GetPrice(int position)
	{
	    return units.get(position).price;
	}

	public void AddUnit(String text)
	{
		final SoUt unit = new SoUt();
		unit.text = text;
		units.add(unit);
	}
	
	public void AddUnit(String text, int price)
	{
		final SoUt unit = new SoUt();
		unit.text = text;
		unit.price = price;
		unit.checked = false;
		units.add(unit);
	}

	public int Size()
	{
		return units.size();
	}
	
	public SoUt GetUnit(int index)
	{
		return units.get(index);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(1024);
		
		sb.append(String.format("{\"SoTag\":\"%s\",\"IsShowTitle\":%d,\"Units\":[", title, isShowTitle?1:0));
		
		for(int i=0; i<units.size(); i++)
		{
			SoUt unit = units.get(i);
			
			sb.append(String.format("[\"%s\",%d],", unit.text, unit.price));
		}
	
		// Trims the comma after the last unit; with no units the last character is '[', so nothing
		// is removed and the output reads "Units":[].
		if(sb.charAt(sb.length() - 1) == ',')
			sb.deleteCharAt(sb.length() - 1);

		sb.append(String.format("],\"Default\":%d}", checked));

		return sb.toString();
	}

	public String GetCheckedText()
	{
		// Returns an empty string when no valid unit is selected, such as after the no-argument
		// constructor sets -1.
		if(units.size()>checked && checked>=0)
			return units.get(checked).text;

		return "";
	}

	/**
	 * Writes only the title and the selected index, without the unit list that toString includes.
	 */
	public String toOrderString()
	{
		StringBuffer sb = new StringBuffer(1024);
		
		sb.append(String.format("{\"SoTag\":\"%s\",", title));
		sb.append(String.format("\"Default\":%d}", checked));

		return sb.toString();
	}

	

}
