/*
 * Shows a list of PipeMeasurement rows in a RecyclerView using three row layouts. getItemViewType
 * inspects each row's nullable fields and returns a type code. onCreateViewHolder inflates the
 * matching layout and wraps it in a holder class. onBindViewHolder then picks a bind method from
 * the holder's class rather than from the type code. Each holder looks up its TextViews once, and
 * rebinding only pushes the stringified values of the current row into them.
 */
package com.talvatia.PocketWelderHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PipeMeasurementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes are only compared inside this adapter. Any value other than TYPE_EXTENDED or
     * TYPE_STANDARD falls through to the reduced layout in onCreateViewHolder.
     */
    private static final int TYPE_STANDARD = 0;
    private static final int TYPE_EXTENDED = 1;
    private static final int TYPE_REDUCED = 2;

    /**
     * The list is kept by reference and not copied, so getItemCount and binding always read its
     * current contents.
     */
    private final List<PipeMeasurement> measurements;

    public PipeMeasurementAdapter(List<PipeMeasurement> measurements) {
        this.measurements = measurements;
    }

    @Override
    public int getItemViewType(int position) {
        PipeMeasurement m = measurements.get(position);
        // backToFace is tested first, so a row that has backToFace gets the extended layout even
        // when outsideDiameter is null. For example, (2.0, null, 1.5, 0.2, 3.0, 4.0) is extended,
        // while (2.0, null, 1.5, 0.2, 3.0, null) is reduced.
        if (m.getBackToFace() != null) return TYPE_EXTENDED;
        // A row with no outside diameter and no back-to-face gets the three-field reduced layout.
        if (m.getOutsideDiameter() == null) return TYPE_REDUCED;
        return TYPE_STANDARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_EXTENDED) {
            View view = inflater.inflate(R.layout.item_pipe_measurement_extended, parent, false);
            return new ExtendedViewHolder(view);
        } else if (viewType == TYPE_STANDARD) {
            View view = inflater.inflate(R.layout.item_pipe_measurement_standard, parent, false);
            return new StandardViewHolder(view);
        } else {
            // Reached for TYPE_REDUCED and for any unknown type code.
            View view = inflater.inflate(R.layout.item_pipe_measurement_reduced, parent, false);
            return new ReducedViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PipeMeasurement measurement = measurements.get(position);

        // Dispatch is by holder class. The final else casts without a check, which holds only
        // while onCreateViewHolder creates no holder types beyond these three.
        if (holder instanceof ExtendedViewHolder) {
            ((ExtendedViewHolder) holder).bind(measurement);
        } else if (holder instanceof StandardViewHolder) {
            ((StandardViewHolder) holder).bind(measurement);
        } else {
            ((ReducedViewHolder) holder).bind(measurement);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so none of the other callbacks run.
        return measurements.size();
    }

    /**
     * The holder for the six-field layout. All three layouts must use the same tv* view ids,
     * because every holder looks its views up by those ids.
     */
    static class ExtendedViewHolder extends RecyclerView.ViewHolder {
        TextView nominalSize, outsideDiameter, insideDiameter, wallThickness, centerToEnd, backToFace;

        ExtendedViewHolder(@NonNull View itemView) {
            super(itemView);
            nominalSize = itemView.findViewById(R.id.tvNominalSize);
            outsideDiameter = itemView.findViewById(R.id.tvOutsideDiameter);
            insideDiameter = itemView.findViewById(R.id.tvInsideDiameter);
            wallThickness = itemView.findViewById(R.id.tvWallThickness);
            centerToEnd = itemView.findViewById(R.id.tvCenterToEnd);
            backToFace = itemView.findViewById(R.id.tvBackToFace);
        }

        void bind(PipeMeasurement m) {
            // String.valueOf receives a Double object here, so a null field is shown as the text
            // "null", and a value such as 2.0 is shown as "2.0".
            nominalSize.setText(String.valueOf(m.getNominalSize()));
            outsideDiameter.setText(String.valueOf(m.getOutsideDiameter()));
            insideDiameter.setText(String.valueOf(m.getInsideDiameter()));
            wallThickness.setText(String.valueOf(m.getWallThickness()));
            centerToEnd.setText(String.valueOf(m.getCenterToEnd()));
            backToFace.setText(String.valueOf(m.getBackToFace()));
        }
    }

    /**
     * The holder for the five-field layout. It has no backToFace view, since rows of this type
     * have a null backToFace.
     */
    static class StandardViewHolder extends RecyclerView.ViewHolder {
        TextView nominalSize, outsideDiameter, insideDiameter, wallThickness, centerToEnd;

        StandardViewHolder(@NonNull View itemView) {
            super(itemView);
            nominalSize = itemView.findViewById(R.id.tvNominalSize);
            outsideDiameter = itemView.findViewById(R.id.tvOutsideDiameter);
            insideDiameter = itemView.findViewById(R.id.tvInsideDiameter);
            wallThickness = itemView.findViewById(R.id.tvWallThickness);
            centerToEnd = itemView.findViewById(R.id.tvCenterToEnd);
        }

        void bind(PipeMeasurement m) {
            nominalSize.setText(String.valueOf(m.getNominalSize()));
            outsideDiameter.setText(String.valueOf(m.getOutsideDiameter()));
            insideDiameter.setText(String.valueOf(m.getInsideDiameter()));
            wallThickness.setText(String.valueOf(m.getWallThickness()));
            centerToEnd.setText(String.valueOf(m.getCenterToEnd()));
        }
    }

    /**
     * The holder for the three-field layout. It has no outside diameter view, because rows sent
     * here have a null outsideDiameter.
     */
    static class ReducedViewHolder extends RecyclerView.ViewHolder {
        TextView nominalSize, insideDiameter, centerToEnd;

        ReducedViewHolder(@NonNull View itemView) {
            super(itemView);
            nominalSize = itemView.findViewById(R.id.tvNominalSize);
            insideDiameter = itemView.findViewById(R.id.tvInsideDiameter);
            centerToEnd = itemView.findViewById(R.id.tvCenterToEnd);
        }

        void bind(PipeMeasurement m) {
            // Only the large end (nominal size), the small end (held as inside diameter) and
            // center-to-end are shown; the other fields of a reduced row are never read.
            nominalSize.setText(String.valueOf(m.getNominalSize()));
            insideDiameter.setText(String.valueOf(m.getInsideDiameter()));
            centerToEnd.setText(String.valueOf(m.getCenterToEnd()));
        }
    }
}
