/*
 * Room entity for FD_LinksInGoodsGroup: each row ties a thisID to a nullable nextID inside one
 * group of one shop, and the three-ID key allows one row per thisID there.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "FD_LinksInGoodsGroup", primaryKeys = {"goodsGroupID", "shopID", "thisID"})
public class FD_LinksInGoodsGroup {

	@NonNull
	public String goodsGroupID;
	@NonNull
	public String shopID;
	@NonNull
	public String thisID;
	public String nextID;

	@NonNull
	@Override
	public String toString() {
		return new StringBuffer(1024)
			.append("{").append(String.format("\"goodsGroupID\":\"%s\",", goodsGroupID))
			.append(String.format("\"shopID\":\"%s\",", shopID))
			.append(String.format("\"thisID\":\"%s\",", thisID))
			.append(String.format("\"nextID\":\"%s\"", nextID))
			.append("}")
			.toString();

	}
}
