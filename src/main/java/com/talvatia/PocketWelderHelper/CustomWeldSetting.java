/*
 * Defines one row of the Room table "custom_weld_settings", holding a user-saved weld setting as a
 * set of text values. Room maps each private field to a column of the same name and reads and
 * writes them through the getters and setters. The id is generated by the database on insert; the
 * constructor leaves it at 0 so Room assigns one. CustomWeldSettingDao queries this table by
 * weldType, materialOrElectrodeType, thickness and id.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "custom_weld_settings")
public class CustomWeldSetting {

    /**
     * With autoGenerate, an id of 0 means unset, so inserting an object built with the constructor
     * lets SQLite choose the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id; // Unique ID for each entry

    private String title; // Title of the setting
    private String weldType; // Type of weld
    private String materialOrElectrodeType; // Material type or electrode type
    /**
     * Stored as text, so DAO lookups on thickness match only the exact same string, not an equal
     * number written differently.
     */
    private String thickness; // Material thickness
    private String wireSize; // Wire size
    /**
     * Speeds, gas, voltage and amperage are free text with no format enforced here.
     */
    private String speeds;
    private String gas;
    private String voltage;
    private String amperage;

    // Constructor
    public CustomWeldSetting(String title, String weldType, String materialOrElectrodeType, String thickness,
                             String wireSize, String speeds, String gas, String voltage, String amperage) {
        this.title = title;
        this.weldType = weldType;
        this.materialOrElectrodeType = materialOrElectrodeType;
        this.thickness = thickness;
        this.wireSize = wireSize;
        this.speeds = speeds;
        this.gas = gas;
        this.voltage = voltage;
        this.amperage = amperage;
    }

    // Getters and setters
    public int getId() {
        return id;
    }

    /**
     * Room uses this setter to fill in the generated id when reading rows back.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeldType() {
        return weldType;
    }

    public void setWeldType(String weldType) {
        this.weldType = weldType;
    }

    public String getMaterialOrElectrodeType() {
        return materialOrElectrodeType;
    }

    public void setMaterialOrElectrodeType(String materialOrElectrodeType) {
        this.materialOrElectrodeType = materialOrElectrodeType;
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public String getWireSize() {
        return wireSize;
    }

    public void setWireSize(String wireSize) {
        this.wireSize = wireSize;
    }

    public String getSpeeds() {
        return speeds;
    }

    public void setSpeeds(String speeds) {
        this.speeds = speeds;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getAmperage() {
        return amperage;
    }

    public void setAmperage(String amperage) {
        this.amperage = amperage;
    }
}
