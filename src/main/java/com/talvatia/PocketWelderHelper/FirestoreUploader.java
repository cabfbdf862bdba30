/*
 * Pushes every entry of WeldingTips.TIPS into the "weldingTips" Firestore collection as separate
 * documents. Only success or failure is logged. Each call adds new documents, so running it twice
 * duplicates the tips.
 */
package com.talvatia.PocketWelderHelper;

import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class FirestoreUploader {
    public static void uploadAllTips() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        for (int i = 0; i < WeldingTips.TIPS.length; i++) {
            String tipText = WeldingTips.TIPS[i];

            Map<String, Object> tipData = new HashMap<>();
            tipData.put("text", tipText);
            tipData.put("order", i);

            // Lambdas may capture only effectively final locals, hence the copy of the loop index.
            int finalI = i;
            db.collection("weldingTips")
                    .add(tipData)
                    .addOnSuccessListener(documentReference -> {
                        Log.d("Uploader", "Uploaded tip #" + finalI + ": " + documentReference.getId());
                    })
                    .addOnFailureListener(e -> {
                        Log.e("Uploader", "Failed to upload tip #" + finalI, e);
                    });
        }
    }
}
