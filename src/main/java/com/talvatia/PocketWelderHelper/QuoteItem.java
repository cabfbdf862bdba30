package com.talvatia.PocketWelderHelper;

import java.io.Serializable;

/**
 * One priced line of a quote, either a flat rate or material plus labor.
 */
public class QuoteItem implements Serializable {
    public enum ProjectType { RAILING, FURNITURE, GATES, CUSTOM }
    public enum MaterialType { MILD_STEEL, ALUMINUM, STAINLESS, OTHER }

    public ProjectType projectType = ProjectType.RAILING;
    public MaterialType materialType = MaterialType.MILD_STEEL;
    public boolean flatRateMode = true;

    public double flatRate = 0;
    public double materialCost = 0;
    public double laborRate = 0;
    public double laborHours = 0;

    /** Free-text label, e.g. "Trailer Build"; shown on its own when projectType == CUSTOM. */
    public String customTypeLabel = "";

    public double getSubtotal(){
        // Example in labor mode: material 50 + rate 40 x 2.5 hours = 150. NaN inputs count as 0.
        return flatRateMode ? safe(flatRate) : (safe(materialCost) + safe(laborRate) * safe(laborHours));
    }
    /**
     * Only NaN is replaced; infinities pass through.
     */
    private double safe(double v){ return Double.isNaN(v)?0:v; }

    /** Custom label when projectType == CUSTOM and a label is set; otherwise e.g. "Railing / " followed by the label. */
    public String displayProjectType(){
        if (projectType == ProjectType.CUSTOM) {
            if (customTypeLabel != null && !customTypeLabel.trim().isEmpty()) {
                return customTypeLabel.trim();
            }
        }
        // Builds e.g. "Railing / Trailer Build" from RAILING; a CUSTOM item with a blank label
        // also ends up here as "Custom / ".
        return projectType.name().charAt(0) +
                projectType.name().substring(1).toLowerCase() +
                " / " +
                customTypeLabel.trim();
    }
}
