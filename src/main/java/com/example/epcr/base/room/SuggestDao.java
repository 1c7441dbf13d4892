package com.example.epcr.base.room;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;

@Dao
public interface SuggestDao {
    /**
     * A suggestion with an existing suggestID replaces the stored row.
     */
    @Insert(onConflict = REPLACE)
    void Insert(FD_Suggest suggest);
}
