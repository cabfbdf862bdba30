package com.talvatia.PocketWelderHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Reference chart of the welding positions; the picture is set in the layout.
 */
public class WeldingPositionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is looked up or bound in code; the layout is returned uninflated into the
        // container, as fragments require.
        return inflater.inflate(R.layout.fragment_welding_positions, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs on every resume, not just the first one.
        MainActivity.logScreenView("Welding Positions", "WeldingPositionsFragment");
    }
}
