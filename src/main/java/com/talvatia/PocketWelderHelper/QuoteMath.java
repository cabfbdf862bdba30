/*
 * Computes a quote's grand total: item subtotals plus consumables, delivery and installation, then
 * markup, minus the discount with the result clamped at zero, then tax.
 */
package com.talvatia.PocketWelderHelper;

import java.util.List;

public class QuoteMath {
    /**
     * items must not be null because it is iterated directly; an empty list gives 0.
     */
    public static double itemsSubtotal(List<QuoteItem> items){
        double s=0; for(QuoteItem it:items) s+=it.getSubtotal(); return s;
    }
    public static double grandTotal(Quote q){
        double sub = itemsSubtotal(q.items);
        double base = sub + q.consumables + q.deliveryCost + q.installationCost;
        double markup = base * (q.markupPercent/100.0);
        double total = base + markup - q.discountAmount;
        if(total<0) total=0;
        double tax = total * (q.taxPercent/100.0);
        return total + tax;
    }
}
