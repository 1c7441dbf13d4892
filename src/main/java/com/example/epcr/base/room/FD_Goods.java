/*
 * Room entity for the FD_Goods table: one goods row keyed by a non-null id and tagged with a shop
 * ID, holding price and state as integers and the rest as strings.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 商品数据表
 */
@Entity(tableName = "FD_Goods")
public class FD_Goods {

	@PrimaryKey @NonNull
	public String id;
	public String version;
	public String shopID;
	public String name;
	public int price;
	public String iconPath;
	public String taste; // 口味
	public String material; // 原材料
	public String describe; // 描述
	public String tags;
	public int state;

	@NonNull
	@Override
	public String toString() {
		// Formats each field with String.format into JSON-like text. Price is written unquoted
		// through %d, while state and the text fields are quoted, and null fields print as null.
		return new StringBuffer(1024)
			.append("{").append(String.format("\"goodsID\":\"%s\",", id))
			.append(String.format("\"Version\":\"%s\",", version))
			.append(String.format("\"shopID\":\"%s\",", shopID))
			.append(String.format("\"Name\":\"%s\",", name))
			.append(String.format("\"price\":%d", price))
			.append(String.format("\"iconStamp\":\"%s\"", iconPath))
			.append(String.format("\"state\":\"%s\"", state))
			.append(String.format("\"taste\":\"%s\"", taste))
			.append(String.format("\"material\":\"%s\"", material))
			.append(String.format("\"describe\":\"%s\"", describe))
			.append(String.format("\"tags\":\"%s\"", tags))
			.append("}")
			.toString();
	}

}
