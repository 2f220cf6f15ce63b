/*
 * Declares three empty nested classes, and a constructor that only hands its argument to an
 * outside static call and keeps no state.
 */
package app.measurement.internal;

import com.google.android.gms.measurement.internal.k0;

public final class MeasurementContracts {
    public MeasurementContracts(k0 component) {
        com.google.android.gms.common.internal.b_2.a(component);
    }

    public static class Token {
    }

    public static class Key {
    }

    public static class Scope {
    }
}
