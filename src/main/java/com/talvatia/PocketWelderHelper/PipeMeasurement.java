/*
 * Immutable holder for one row of pipe dimensions, filled once through the constructor and read
 * only through getters. PipeMeasurementAdapter reads these getters to choose a row layout and to
 * fill its text fields.
 */
package com.talvatia.PocketWelderHelper;

public class PipeMeasurement {
    private Double nominalSize;
    private Double outsideDiameter;
    private Double insideDiameter;
    private Double wallThickness;
    private Double centerToEnd;
    private Double backToFace;

    /**
     * Every value is a boxed Double, so any of them may be null. The adapter treats a non-null
     * backToFace or a null outsideDiameter as the signal for a different row layout.
     */
    public PipeMeasurement(Double nominalSize, Double outsideDiameter,
                          Double insideDiameter, Double wallThickness,
                          Double centerToEnd, Double backToFace) {
        this.nominalSize = nominalSize;
        this.outsideDiameter = outsideDiameter;
        this.insideDiameter = insideDiameter;
        this.wallThickness = wallThickness;
        this.centerToEnd = centerToEnd;
        this.backToFace = backToFace;
    }

    public Double getNominalSize() { return nominalSize; }
    public Double getOutsideDiameter() { return outsideDiameter; }
    public Double getInsideDiameter() { return insideDiameter; }
    public Double getWallThickness() { return wallThickness; }
    public Double getCenterToEnd() { return centerToEnd; }
    public Double getBackToFace() { return backToFace; }
}
