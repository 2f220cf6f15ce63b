// Stand-in for an obfuscated class of Google's measurement library, which no registry reached here
// serves: the component that MeasurementContracts is built with. It holds nothing.
package com.google.android.gms.measurement.internal;

public class k0 {
}
