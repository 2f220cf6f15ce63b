/*
 * Reads the device's last known location once, in the constructor, and only if
 * ACCESS_FINE_LOCATION is already granted; a fix or a permission that arrives later is not seen by
 * the same instance. getLatitude and getLongitude dereference the stored fix, so they are valid
 * only after canGetLocation has returned true. handleLocationUnavailable checks the permission
 * again at call time, then either asks for it or tells the user that no fix exists.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gives the main menu the device's last known location: the GPS fix, else the network one. Without
 * the location permission there is no location, and handleLocationUnavailable asks for it.
 */
public class LocationHelper {

    private final Activity activity;
    /**
     * Stays null when the permission is missing or when neither provider has a cached fix.
     */
    private Location location;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        if (hasPermission()) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * Only fine location is checked, so a grant of coarse location alone counts as no permission
     * here.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void handleLocationUnavailable() {
        if (!hasPermission()) {
            // The grant result for request code 1 comes back through the activity's
            // permission-result callback; this class does not re-read the location afterwards.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // Reached when the permission is held but both providers returned null.
            Toast.makeText(activity, "No location is available", Toast.LENGTH_LONG).show();
        }
    }
}
