/*
 * Holds one set of TIG welding parameters, each stored and returned as a String with no parsing or
 * checks.
 */
package com.talvatia.PocketWelderHelper;

public class TigSetting {
    /**
     * These fields are assigned only in the constructor, because the class has no setters.
     */
    private String tungsten, amperage, gas, gas_flow, speed, polarity, cup, filler;

    public TigSetting(String tungsten, String amperage, String gas, String gas_flow, String speed, String polarity, String cup, String filler) {
        this.tungsten = tungsten;
        this.amperage = amperage;
        this.gas = gas;
        this.gas_flow = gas_flow;
        this.speed = speed;
        this.polarity = polarity;
        this.cup = cup;
        this.filler = filler;
    }

    public String getTungsten() {
        return tungsten;
    }

    public String getAmperage() {
        return amperage;
    }

    public String getGas() {
        return gas;
    }

    /**
     * Returns the gas_flow field; the getter name drops the underscore.
     */
    public String getGasflow() {
        return gas_flow;
    }

    public String getSpeed() {
        return speed;
    }

    public String getPolarity() {
        return polarity;
    }

    public String getCup() {
        return cup;
    }

    public String getFiller() {
        return filler;
    }
}
