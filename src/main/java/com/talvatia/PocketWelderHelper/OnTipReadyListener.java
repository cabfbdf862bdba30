/*
 * Callback pair for a tip produced later: onTipReady receives the text, onError the failure.
 */
package com.talvatia.PocketWelderHelper;

public interface OnTipReadyListener {
    void onTipReady(String tip);
    void onError(Exception e);
}
