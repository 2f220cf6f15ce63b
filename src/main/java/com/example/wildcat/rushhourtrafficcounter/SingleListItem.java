/*
 * Shows one saved results file: its label comes from the "product" extra and its name from the
 * "filename export" extra. onCreate picks the export folder by Android version, then the options
 * button opens a dialog to go back to ListResults, share the file or delete it. Share and delete
 * both locate the file as exportDirectory plus fileName, so both fields must be set before the
 * dialog is used. Going back and deleting each start a new ListResults screen and close this one.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.matthewbelson.rushhourTrafficCounter2.R;

import java.io.File;

public class SingleListItem extends Activity {

    /**
     * Name of the file relative to exportDirectory; null if the intent lacks the extra.
     */
    String fileName;

    /**
     * Set in onCreate and null before it runs.
     */
    public String exportDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_list_view_item);

        // From API 30 (R) the folder sits under the public Documents directory; older versions put
        // it at the external storage root, both with the same subfolder name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            exportDirectory
                    = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + "/Rush Hour Traffic Counter";
        else
            exportDirectory
                    = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Rush Hour Traffic Counter";

        TextView productLabel = (TextView) findViewById(R.id.product_label);

        Intent sideListIntent = getIntent();
        String product = sideListIntent.getStringExtra("product");
        fileName = sideListIntent.getStringExtra("filename export");
        productLabel.setText(product);

        new ActivityHelper(this).run();

        Button optionsButton = findViewById(R.id.options_button);

        //pop up options menu code
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt on each press, and its buttons act on the fileName and
                // exportDirectory fields.
                final Dialog optionsDialog = new Dialog(SingleListItem.this);
                optionsDialog.setContentView(R.layout.file_options_menu2);
                optionsDialog.show();
                optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                TextView fileNameLabel = (TextView) optionsDialog.findViewById(R.id.file_name);
                fileNameLabel.setText(fileName);

                final Button goBackButton = (Button) optionsDialog.findViewById(R.id.go_back_button);
                final Button shareButton = (Button) optionsDialog.findViewById(R.id.share_button);
                final Button deleteButton = (Button) optionsDialog.findViewById(R.id.delete_button);
                final Button cancelButton = (Button) optionsDialog.findViewById(R.id.cancel_button);

                goBackButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        optionsDialog.cancel();
                        // The intent is both set as this activity's result and started, so a fresh
                        // ListResults screen opens before this one finishes.
                        Intent goBack = new Intent(getApplicationContext(),
                                ListResults.class);
                        setResult(Activity.RESULT_OK, goBack);
                        startActivity(goBack);
                        finish();
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        File directory = new File(exportDirectory);
                        // Concatenating the File with "/" uses its path string, giving the same
                        // path as File(parent, child) in the delete handler.
                        File shareFile = new File(directory + "/" + fileName);
                        Uri shareUri = null;

                        try {
                            // The authority has to match a FileProvider declared by the app.
                            // getUriForFile throws IllegalArgumentException for a file outside
                            // that provider's configured paths, and shareUri then stays null.
                            shareUri = FileProvider.getUriForFile(
                                    SingleListItem.this,
                                    "com.example.rushhourTrafficCounter2.file",
                                    shareFile);
                        } catch (IllegalArgumentException e) {
                            // The failure is only logged, and the share intent below is built with
                            // shareUri still null.
                            Log.e("File Selector",
                                    "The selected file can't be shared: " +
                                            shareFile.toString());
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The file goes out as a content URI in EXTRA_STREAM rather than as a
                        // path.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                        // On API 16 and later the URI is also placed in the clip data, which the
                        // grant flags below apply to.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                            shareIntent.setClipData(ClipData.newRawUri("", shareUri));

                        // The receiving app gets temporary read and write access to the URI
                        // through these flags.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The MIME type is fixed to plain text whatever the file holds.
                        shareIntent.setType("text/plain");
                        // createChooser asks for a target app on every share, titled with the
                        // chooser_text string.
                        startActivity(Intent.createChooser(shareIntent,
                                getResources().getText(R.string.chooser_text)));
                        optionsDialog.cancel();
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        File file = new File(exportDirectory);
                        File deleteFile = new File(file, fileName);
                        // File.delete returns false when the file is missing or cannot be removed,
                        // and the toast reports which case happened.
                        Toast.makeText(getApplicationContext(),
                                deleteFile.delete() ? "File Deleted" : "File Not Deleted",
                                Toast.LENGTH_SHORT).show();
                        // The screen returns to ListResults whether or not the delete succeeded.
                        optionsDialog.cancel();
                        Intent goBack = new Intent(getApplicationContext(),
                                ListResults.class);
                        setResult(Activity.RESULT_OK, goBack);
                        startActivity(goBack);
                        finish();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Cancel only closes the dialog and leaves the file and this screen as
                        // they were.
                        optionsDialog.cancel();
                    }
                });
            }
        });
    }
}
