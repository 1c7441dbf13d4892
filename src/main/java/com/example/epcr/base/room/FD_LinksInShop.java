/*
 * Room entity for FD_LinksInShop: within one shop each thisID has at most one row, which holds a
 * nullable nextID and a nullable key string.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "FD_LinksInShop", primaryKeys = {"shopID", "thisID"})
public class FD_LinksInShop {

	@NonNull
	public String shopID;
	@NonNull
	public String thisID;

	public String nextID;
	public String key;

	@NonNull
	@Override
	public String toString () {
		return new StringBuffer(1024)
			.append("{").append(String.format("\"shopID\":\"%s\",", shopID))
			.append(String.format("\"key\":\"%s\",", key))
			.append(String.format("\"thisID\":\"%s\",", thisID))
			.append(String.format("\"nextID\":\"%s\"", nextID))
			.append("}")
			.toString();

	}
}
