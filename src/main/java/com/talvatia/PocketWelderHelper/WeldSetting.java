/*
 * Keeps the five lists of one weld chart row and defines equality and hashing over them, so two
 * rows built from equal lists compare equal and can serve as keys in hash-based collections.
 */
package com.talvatia.PocketWelderHelper;

import java.util.List;
import java.util.Objects;

/**
 * One row of a weld settings chart: the wire sizes, wire speeds, shielding gases, voltage and
 * amperage ranges. Two settings are equal when all five lists are equal.
 */
public class WeldSetting {
    private final List<String> wires;
    private final List<String> speeds;
    private final List<String> gases;
    private final List<String> voltage;
    private final List<String> amperage;

    /**
     * Stores the given references without copying, so later changes to those lists show through
     * the getters and affect equals and hashCode; null lists are accepted.
     */
    public WeldSetting(List<String> wires, List<String> speeds, List<String> gases,
                       List<String> voltage, List<String> amperage) {
        this.wires = wires;
        this.speeds = speeds;
        this.gases = gases;
        this.voltage = voltage;
        this.amperage = amperage;
    }

    public List<String> getWires() {
        return wires;
    }

    public List<String> getSpeeds() {
        return speeds;
    }

    public List<String> getGases() {
        return gases;
    }

    public List<String> getVoltage() {
        return voltage;
    }

    public List<String> getAmperage() {
        return amperage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal to a plain WeldSetting.
        if (!(o instanceof WeldSetting)) return false;
        WeldSetting that = (WeldSetting) o;
        // Objects.equals treats two nulls as equal, and List equality compares elements in order,
        // so the same values in a different order are not equal.
        return Objects.equals(wires, that.wires) && Objects.equals(speeds, that.speeds)
                && Objects.equals(gases, that.gases) && Objects.equals(voltage, that.voltage)
                && Objects.equals(amperage, that.amperage);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal settings always give equal
        // hash codes.
        return Objects.hash(wires, speeds, gases, voltage, amperage);
    }
}
