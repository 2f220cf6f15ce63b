/*
 * Passes as long as building MeasurementContracts around a new k0 throws nothing, since new never
 * yields null.
 */
package app.measurement.internal;

import static org.junit.Assert.assertNotNull;

import com.google.android.gms.measurement.internal.k0;

import org.junit.Test;

public class MeasurementContractsTest {

    @Test
    public void constructsWithAMeasurementComponent() {
        assertNotNull(new MeasurementContracts(new k0()));
    }
}
