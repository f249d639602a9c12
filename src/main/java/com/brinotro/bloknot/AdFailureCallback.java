package com.brinotro.bloknot;

/**
 * Told when a native ad could not be loaded, so the caller can fall back to another ad.
 */
public interface AdFailureCallback {
    void onAdFailed();
}
