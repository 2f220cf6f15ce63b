/*
 * The main menu screen. It collects the start time, the interval length and count, and a file
 * name, checks them, and passes them to Counting. Orientation, street names, notes and the two
 * flags are kept in fields. They travel to SetOrientation and come back in onActivityResult, then
 * go to Counting with the rest. The location is read once in onCreate and sent with every count.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.matthewbelson.rushhourTrafficCounter2.R;

public class MainActivity extends AppCompatActivity
{
	/**
	 * Numeric form of orientation; it is only updated when the returned string parses as an
	 * integer.
	 */
	int orientationIndex;
	/**
	 * String form of the orientation; it is the value actually sent to SetOrientation and
	 * Counting.
	 */
	String orientation;
	String notes = "";
	/**
	 * Four empty names until SetOrientation returns an array, which replaces this one.
	 */
	String[] streetNames = {"", "", "", ""};
	LocationHelper locationHelper;
	/**
	 * Stays 0.0 when the location could not be read in onCreate.
	 */
	double latitude;
	double longitude;


	String[] prohibitedChars = { "|", "\\", "?", "*", "<", "\"", ":", ">" };
	boolean isVideoCount = false;
	boolean vibesOn = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// These extras come back from SetOrientation under the same keys that onSetPreferences
			// sends.
			orientation = data.getStringExtra("orientationValue");
			notes = data.getStringExtra("notes");
			streetNames = data.getStringArrayExtra("strtNames");
			isVideoCount = data.getBooleanExtra("IsVideoCount", isVideoCount);
			vibesOn = data.getBooleanExtra("vibesOn",vibesOn);
			try
			{
				// A null or non-numeric string throws NumberFormatException, and the old index is
				// kept.
				orientationIndex = Integer.parseInt(orientation);
			}
			catch (NumberFormatException nfe)
			{
				System.out.println("Could not parse " + nfe);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	//begin a count
	public void onBeginCount(View view)
	{
		EditText intervalLengthInput = (EditText) findViewById(R.id.interval_length);
		String intervalLength = intervalLengthInput.getText().toString();

		EditText intervalCountInput = (EditText) findViewById(R.id.number_of_intervals);
		String intervalCount = intervalCountInput.getText().toString();

		EditText fileNameInput = (EditText) findViewById(R.id.inputFileName);
		String fileName = fileNameInput.getText().toString();

		String startHour = ((EditText)findViewById(R.id.hour_input)).getText().toString();

		String startMinute = ((EditText)findViewById(R.id.minute_input)).getText().toString();

		// Trimming means input made only of spaces also counts as missing.
		if (startMinute.trim().equals("") || startHour.trim().equals("") || intervalLength.trim().equals("") || intervalCount.trim().equals("") || fileName.trim().equals(""))
		{
			String error_message = "You missed an input, try again!";
			Toast error = Toast.makeText(this, error_message, Toast.LENGTH_LONG);
			error.show();
		}
		else if (Integer.parseInt(intervalLength) <= 0 || Integer.parseInt(intervalCount) <= 0)
		{
			// Reached when either number parses to zero or a negative value, for example an
			// interval length of "0".
			String error_message = "Ha, very funny. Try some different numbers.";
			Toast error = Toast.makeText(this, error_message, Toast.LENGTH_LONG);
			error.show();
		}
		else 
		{
		//Intent used to move to count screen	
			Intent enter_counts = new Intent(this, Counting.class);
			// Counting receives the interval values as strings, not parsed integers.
			enter_counts.putExtra("intervalInfo1", intervalLength);
			enter_counts.putExtra("intervalInfo2", intervalCount);
			enter_counts.putExtra("fileName", fileName);
			enter_counts.putExtra("latitude", latitude);
			enter_counts.putExtra("longitude", longitude);
			enter_counts.putExtra("orientation", orientation);
			enter_counts.putExtra("streetNames", streetNames);
			enter_counts.putExtra("Notes", notes);
			enter_counts.putExtra("startHour", startHour);
			enter_counts.putExtra("startMinute", startMinute);
			enter_counts.putExtra("IsVideoCount", isVideoCount);
			enter_counts.putExtra("vibesOn", vibesOn);

			// The menu finishes right after starting Counting, so it does not stay on the back
			// stack.
			startActivityForResult(enter_counts, 1);
			finish();

		}

	}
	
	public void onSetPreferences(View view)
	{
		//Intent used to move to the preferences screen
		Intent set_pref = new Intent(this, SetOrientation.class);
		set_pref.putExtra("orientationString", orientation);
		set_pref.putExtra("strtNames", streetNames);
		set_pref.putExtra("notes", notes);
		set_pref.putExtra("IsVideoCount", isVideoCount);
		set_pref.putExtra("vibesOn", vibesOn);
		// The result comes back to onActivityResult, which copies the edited settings into the
		// fields.
		startActivityForResult(set_pref, 1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//called when the activity is first created



		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//change this int to change startup default orientation
		orientationIndex = 1;
		// Keeps the string form in step with the default index, so the first count sends "1".
		orientation = Integer.toString(orientationIndex);

		locationHelper = new LocationHelper(this);
		
		TextView tv = findViewById(R.id.location_display);

		//Filter to keep the hour between 0 and 24
		final EditText hourInput = findViewById(R.id.hour_input);
		hourInput.setFilters(new InputFilter[]{new InputRangeFilter("0", "24")});

		//Filter to keep the minute between 0 and 59
		final EditText minuteInput = findViewById(R.id.minute_input);
		minuteInput.setFilters(new InputFilter[]{new InputRangeFilter("0", "59")});

		//Move cursor to the minute box automatically after the hour box has been completely filled out
		hourInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the length only. Typing "07" moves focus to the minutes box, while a
				// single "7" stays in the hour box.
				if(hourInput.getText().toString().length()==2) {
					minuteInput.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Location is read only here, so a position fix obtained after the screen is created is
		// not picked up.
		if (locationHelper.canGetLocation()) {
			latitude = locationHelper.getLatitude();
			longitude = locationHelper.getLongitude();
			// Lines are joined with "\r\n" and each is prefixed with " + ".
			tv.setText("Your Location is: \r\n + Lat: " + latitude + "\r\n + Long: " + longitude);
		} else {
			locationHelper.handleLocationUnavailable();
		}

	}
	public void onViewResults(View view)
	{
		//Intent used to view results
		Intent listInternal = new Intent(this, ListResults.class);
		// No result is expected, so the menu stays open underneath the list.
		startActivity(listInternal);

	}	
	
	public void onViewOptions(View view)
	{
		//Intent used to view the help screen
		Intent viewHelp = new Intent(this, HelpScreen.class);
		startActivity(viewHelp);
	}
	
	

}
