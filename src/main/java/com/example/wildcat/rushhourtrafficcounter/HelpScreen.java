/*
 * Shows the help layout and makes its text view scroll. The back handler closes the screen, which
 * returns the user to whichever activity opened it.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.matthewbelson.rushhourTrafficCounter2.R;

public class HelpScreen extends Activity
{
	@Override

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);

	//make the textview information scrollable
		TextView tv = findViewById(R.id.textView6);
		tv.setMovementMethod(new ScrollingMovementMethod());
	}
    /**
     * Takes a View so the layout can wire it as a click handler; finish() pops this screen off the
     * back stack.
     */
    public void onGoBacktoMenu(View view)
	{
		finish();
	}
}
