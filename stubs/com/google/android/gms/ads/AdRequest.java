// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry reached here serves. Ad
// services are not rebuilt: it only lets Counting build its request, and nothing loads an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
