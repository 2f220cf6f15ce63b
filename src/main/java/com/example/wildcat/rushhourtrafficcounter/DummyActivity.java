/*
 * An activity that closes itself as soon as it is created, so nothing is shown.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}
