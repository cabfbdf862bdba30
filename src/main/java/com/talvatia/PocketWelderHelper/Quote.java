/*
 * Room entity for a saved price quote, with one row per quote in the "quotes" table. Cost and
 * percentage figures are stored as plain columns, while the line items are held only in memory.
 * empty() builds a fresh quote with an item list and a creation time.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "quotes")
public class Quote {

    @PrimaryKey(autoGenerate = true)
    public long id = 0;

    @ColumnInfo(name = "created_at_utc")
    public long createdAtUtc;

    @ColumnInfo(name = "updated_at_utc")
    public long updatedAtUtc;

    @ColumnInfo(name = "project_name")
    public String projectName;

    @ColumnInfo(name = "project_description")
    public String projectDescription;

    @ColumnInfo(name = "client_name")
    public String clientName;

    @ColumnInfo(name = "client_email")
    public String clientEmail;

    @ColumnInfo(name = "consumables")
    public double consumables;

    @ColumnInfo(name = "delivery_cost")
    public double deliveryCost;

    @ColumnInfo(name = "installation_cost")
    public double installationCost;

    @ColumnInfo(name = "discount_amount")
    public double discountAmount;

    public double markupPercent;

    @ColumnInfo(name = "tax_percent")
    public double taxPercent;

    // ---- Line items ----
    @Ignore
    public List<QuoteItem> items;

    /**
     * Creates an empty quote with no items, stamped with the current time.
     */
    public static Quote empty() {
        // A quote made with new Quote() has null items. Only this factory gives it an empty list.
        Quote quote = new Quote();
        quote.items = new ArrayList<>();
        // Only the creation time is stamped. updatedAtUtc stays 0 and id stays 0 until the quote
        // is inserted.
        quote.createdAtUtc = System.currentTimeMillis();
        return quote;
    }
}
