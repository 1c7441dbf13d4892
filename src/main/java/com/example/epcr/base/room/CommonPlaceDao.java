/*
 * Declares the stored operations on FD_CommonPlace rows: single and bulk insert, remove, update,
 * clear all, list all, and lookup by ID.
 */
package com.example.epcr.base.room;

import java.util.List;

public interface CommonPlaceDao {
	void Insert (FD_CommonPlace pl);

	void InsertMany (List<FD_CommonPlace> pl);

	void Remove (FD_CommonPlace pl);

	void Update (FD_CommonPlace pl);

	void RemoveALL ();

	List<FD_CommonPlace> GetALL ();

	FD_CommonPlace Get (String commonPlaceID);
}
