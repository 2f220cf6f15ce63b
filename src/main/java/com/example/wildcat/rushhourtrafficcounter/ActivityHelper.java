package com.example.wildcat.rushhourtrafficcounter;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.matthewbelson.rushhourTrafficCounter2.R;

/**
 * Makes the exported file's text in product_label scroll, so a long export can be read to its end.
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        TextView productLabel = activity.findViewById(R.id.product_label);
        productLabel.setMovementMethod(new ScrollingMovementMethod());
    }
}
