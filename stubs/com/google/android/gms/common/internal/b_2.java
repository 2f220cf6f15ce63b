// Stand-in for an obfuscated class of Google's common library, which no registry reached here
// serves: MeasurementContracts hands its component to a(...), which gives it back unchanged.
package com.google.android.gms.common.internal;

public final class b_2 {
    private b_2() {
    }

    public static <T> T a(T reference) {
        return reference;
    }
}
