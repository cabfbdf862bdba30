/*
 * Declares the Room queries for the custom_weld_settings table: insert, update and delete by
 * entity, plus lookups. Room generates the implementation from these annotations.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CustomWeldSettingDao {

    @Insert
    void insert(CustomWeldSetting customWeldSetting);

    /**
     * Update and delete find the row by its primary key id, so the passed object must carry the id
     * read from the database.
     */
    @Update
    void update(CustomWeldSetting customWeldSetting);

    @Delete
    void delete(CustomWeldSetting customWeldSetting);

    /**
     * All three filters are exact string matches on the stored text.
     */
    @Query("SELECT * FROM custom_weld_settings WHERE weldType = :weldType AND materialOrElectrodeType = :materialOrElectrodeType AND thickness = :thickness")
    List<CustomWeldSetting> getSettings(String weldType, String materialOrElectrodeType, String thickness);

    @Query("SELECT * FROM custom_weld_settings")
    List<CustomWeldSetting> getAllSettings();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM custom_weld_settings WHERE id = :id")
    CustomWeldSetting getSettingById(int id);

    @Query("SELECT * FROM custom_weld_settings WHERE weldType = :weldType")
    List<CustomWeldSetting> getSettingsByType(String weldType);
}
