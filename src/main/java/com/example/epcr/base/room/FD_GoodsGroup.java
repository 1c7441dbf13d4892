/*
 * Room entity for FD_GoodsGroup, keyed by the pair goodsGroupID and shopID, so one group ID can
 * appear once per shop, each with its own version and name.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "FD_GoodsGroup", primaryKeys = {"goodsGroupID", "shopID"})
public class FD_GoodsGroup {

	@NonNull
	public String goodsGroupID;
	@NonNull
	public String shopID;
	public String version;
	public String name;

	@NonNull
	@Override
	public String toString() {
		return new StringBuffer(1024)
			.append("{").append(String.format("\"goodsGroupID\":\"%s\",", goodsGroupID))
			.append(String.format("\"shopID\":\"%s\",", shopID))
			.append(String.format("\"Version\":\"%s\",", version))
			.append(String.format("\"name\":\"%s\"", name))
			.append("}")
			.toString();

	}

}
