/*
 * Plain holder for one customer suggestion: sender phone and name, shop, date, free text, and
 * lists of tag and goods identifiers it targets. Every field starts null. TagSize and GoodsSize
 * report 0 while their list is still null, so callers can loop over GetTag and GetGoodsID by index
 * without checking for null first.
 */
package com.example.epcr.job.actor;

import java.util.List;

public class Suggest
{
	String _id = null;
	String customerPhone = null;
	String customerName = null;
	String shopID = null;
	String date = null;
	List<String> targetTag = null;
	List<String> targetGoods = null;
	String content = null;

	public String GetID()
	{
		return _id;
	}

	public void SetID(String id)
	{
		_id = id;
	}

	public String GetCustomerPhone()
	{
		return customerPhone;
	}

	public void SetCustomerPhone(String phone)
	{
		customerPhone = phone;
	}

	public String GetCustomerName()
	{
		return customerName;
	}

	public void SetCustomerName(String name)
	{
		customerName = name;
	}

	
	public String GetShopID()
	{
		return shopID;
	}

	public void SetShopID(String shopID)
	{
		this.shopID = shopID;
	}

	
	public String GetDate()
	{
		return date;
	}

	public void SetDate(String date)
	{
		this.date = date;
	}

	
	public int TagSize()
	{
		if(targetTag == null)
			return 0;

		return targetTag.size();
	}
	
	/**
	 * Valid only for i from 0 to TagSize()-1.
	 */
	public String GetTag(int i)
	{
		return targetTag.get(i);
	}

	
	public int GoodsSize()
	{
		if(targetGoods == null)
			return 0;

		return targetGoods.size();
	}
	
	/**
	 * Valid only for i from 0 to GoodsSize()-1.
	 */
	public String GetGoodsID(int i)
	{
		return targetGoods.get(i);
	}

	
	public String GetContent()
	{
		return content;
	}

	public void SetContent(String content)
	{
		this.content = content;
	}
	
}
