/*
 * Lists the files in the app's folder on external storage, sorted by name. Tapping a row opens a
 * dialog for that file with view, share, delete and cancel actions. Viewing reads the whole file
 * with readLines and passes the text to SingleListItem. When that screen returns RESULT_OK, this
 * list closes as well. Deleting relaunches this activity so the list is rebuilt from the folder.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.matthewbelson.rushhourTrafficCounter2.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

//list all the files in the app's folder on external storage

public class ListResults extends Activity
{
	/**
	 * Set in onCreate; it depends on the API level and is captured by the dialog handlers through
	 * the final folder.
	 */
	String folderPath = null;
    /**
     * File names backing the list adapter; filled once in onCreate and not changed afterwards.
     */
    ArrayList<String> files;

	//Reads all lines from file and returns as String array, each line a separate element of the array.
	public static String[] readLines(File file)
	{
        // On a missing file this returns an empty array. Otherwise the file is read in two passes
        // over the same stream: one to count lines, one to fill an array of that size.
        FileInputStream inputStream = null;
		try
		{
            inputStream = new FileInputStream(file);
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
			return new String[0];
		}
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);

		// count the lines first, then rewind and read them
        int lines = 0;
        try {
			// The first pass only counts; it leaves the reader at end of file.
			while (reader.readLine() != null) {
				lines++;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// Moves the underlying file position back to 0 so the second pass reads from the start
			// again.
			inputStream.getChannel().position(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sized by the count from the first pass. For example, a three-line file gives a
		// three-element array.
		String[] myFileIntoStringArray = new String[lines];
		String nextLine;
		int i = 0;
		try {
			while ((nextLine = reader.readLine()) != null) {
				myFileIntoStringArray[i] = nextLine;
				i++;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myFileIntoStringArray;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the SingleListItem launch; an OK result from it closes this list too.
		if(resultCode == RESULT_OK){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_results);

		ListView listView = findViewById(R.id.list);

		//SDK_INT records the current build's API
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// A VmPolicy builder with nothing enabled yields a policy with no checks, which
			// replaces the process-wide VM policy.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		// From API R (30) the folder sits under the public Documents directory; older versions put
		// it at the root of external storage.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Rush Hour Traffic Counter";
		}else{
			folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Rush Hour Traffic Counter";
		}

		final File folder = new File(folderPath);
		// Creates the folder and any missing parents; it has no effect when the folder already
		// exists.
		folder.mkdirs();
		Log.d("TAG", "Path exists: " + folder.exists());
		// This second mkdirs returns false once the folder exists, so the log shows whether it was
		// still missing.
		Log.d("TAG", String.valueOf(folder.mkdirs()));
		Log.d("TAG", folder.toString());

		// list() returns null when the path is not a readable directory; the null check below then
		// leaves the list empty.
		String[] listfile = folder.list();
		Log.d("TAG", Arrays.deepToString(listfile));

		files = new ArrayList<String>();

		if (listfile != null)
		{

			for (int i = 0; i < listfile.length; i++)
			{
				files.add(listfile[i]);
			}
		}

		// Natural String order, so the sort is case-sensitive and uppercase names come before
		// lowercase ones.
		Collections.sort(files);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				   android.R.layout.simple_list_item_1, files);


		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id)
			{

				// Each row is a simple_list_item_1 TextView, so its text is exactly the file name
				// stored in files.
				String fileName = ((TextView) view).getText().toString();
				final Dialog dialog = new Dialog(ListResults.this);

				dialog.setContentView(R.layout.file_options_menu);
				dialog.show();
				//this line is to make see-through rounded corners on custom popup window
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				TextView fileNameText = (TextView) dialog.findViewById(R.id.file_name);
				fileNameText.setText(fileName);

				Button view_button = (Button) dialog.findViewById(R.id.view_button);
				Button share_button = (Button) dialog.findViewById(R.id.share_button);
				Button delete_button = (Button) dialog.findViewById(R.id.delete_button);
				Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);

				view_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Rebuilds the full path from the folder captured in onCreate and the
						// tapped name.
						File myFile = new File(folder + "/" + fileName);

						String[] lines = readLines(myFile);
						String displayThis = "";
						for (int i = 0; i < lines.length; i++)
						{
							// Adds the platform line separator after every line, so two lines "a"
							// and "b" give "a\nb\n" on Android; an empty file gives "".
							displayThis += lines[i] + System.getProperty("line.separator");
						}
						Intent displayFile = new Intent(getApplicationContext(), SingleListItem.class);
						displayFile.putExtra("product", displayThis);
						// The file name travels alongside the text under a separate key.
						displayFile.putExtra("filename export", fileName);

						dialog.cancel();
						// Request code 1 is what onActivityResult relies on to close this list
						// after an OK result.
						startActivityForResult(displayFile, 1);

					}
				});
				share_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						//used for Intent in this button click
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
						{
							StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
							StrictMode.setVmPolicy(builder.build());
						}

						File myFile = new File(folder + "/" + fileName);
						Uri path = null;
						try {
							// The authority string must match a FileProvider declared for the app.
							// If the file is outside that provider's paths, path stays null and
							// the share intent is still sent.
							path = FileProvider.getUriForFile(ListResults.this, "com.example.rushhourTrafficCounter2.file", myFile);
						} catch (IllegalArgumentException e) {
							Log.e("File Selector",
								"The selected file can't be shared: " + myFile.toString());
						}

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, path);

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							// Putting the URI in ClipData lets the grant flags below apply to it
							// on JELLY_BEAN and later.
							shareIntent.setClipData(ClipData.newRawUri("", path));
						}

						// Gives the chosen receiving app temporary access to the content URI.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						shareIntent.setType("text/plain");
						startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.chooser_text)));
						dialog.cancel();
					}
				});

				delete_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
						{
							StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
							StrictMode.setVmPolicy(builder.build());
						}

						File myFile = new File(folder + "/" + fileName);
						// The toast reports the boolean that delete() returns.
						Toast.makeText(getApplicationContext(), myFile.delete() ? "File Deleted" : "File Not Deleted",
								Toast.LENGTH_SHORT).show();
						dialog.cancel();
						// Finishing and then starting the same intent rebuilds the activity, so
						// onCreate lists the folder again without the deleted file.
						Intent i = getIntent();
						finish();
						startActivity(i);
					}
				});

				cancel_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				});

			}
		});

	}



	//go back to the main menu
	public void onRestart(View view)
	{
		// This is a click handler, not the lifecycle onRestart(), because it takes a View. It
		// opens a new MainActivity and closes this list.
		Intent go_menu = new Intent(this, MainActivity.class);
		startActivity(go_menu);
		finish();
	}
}
