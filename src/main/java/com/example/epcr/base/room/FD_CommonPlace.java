/*
 * Room entity for the FD_CommonPlace table: a named place with coordinates and an icon path, keyed
 * by a non-null string id.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "FD_CommonPlace")
public class FD_CommonPlace {
	@PrimaryKey @NonNull
	public String id;

	public String version;
	public String name;
	public String iconPath;
	public double latitude;
	public double longitude;

	@NonNull
	@Override
	public String toString () {
		// Builds JSON-like text with every value in quotes, numbers included; values are inserted
		// as they are, so a null field prints as the word null.
		return new StringBuffer(1024)
			.append("{").append(String.format("\"ID\":\"%s\",", id))
			.append(String.format("\"Version\":\"%s\",", version))
			.append(String.format("\"Name\":\"%s\",", name))
			.append(String.format("\"Latitude\":\"%s\",", String.valueOf(latitude)))
			.append(String.format("\"Longitude\":\"%s\",", String.valueOf(longitude)))
			.append(String.format("\"IconPath\":\"%s\"", iconPath))
			.append("}")
			.toString();
	}

}
