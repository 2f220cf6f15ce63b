/*
 * Shows a settings screen where the user picks one of four compass orientations, edits free-text
 * notes and four street names, and toggles video-count and vibration flags, then hands all of them
 * back to the caller as an activity result. onCreate copies the incoming intent extras into
 * fields, wires listeners that edit those fields in place, and selects the starting orientation;
 * onReturnHome packs the same fields into the result intent and finishes. The four select methods
 * keep the radio buttons mutually exclusive and share orientationLabel with the closing toast. The
 * orientation arrives under "orientationString" but leaves under "orientationValue"; the other
 * keys match both ways.
 */
package com.example.wildcat.rushhourtrafficcounter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import com.matthewbelson.rushhourTrafficCounter2.R;

public class SetOrientation extends Activity {

    RadioButton northButton;
    RadioButton southButton;
    RadioButton eastButton;
    RadioButton westButton;
    ImageView compassView;
    /**
     * Orientation code: 1 north, 2 south, 3 east, 4 west; only the radio listeners change it after
     * onCreate, since the select methods leave it alone.
     */
    int orientationIndex;
    /**
     * Text for the closing toast; it stays null if the incoming code is outside 1..4, and the
     * toast then reads "Orientation is set to: null".
     */
    String orientationLabel;
    String notes;
    /**
     * Street names indexed 0 north, 1 east, 2 south, 3 west, which differs from the orientation
     * code order; the dialog needs at least four entries and edits the array in place.
     */
    String[] streetNames;
    boolean isVideoCount;
    boolean vibesEnabled;

    /**
     * Checks one button and clears the other three, so exactly one stays selected; rotation 0
     * leaves the compass image upright.
     */
    void selectNorth() {
        northButton.setChecked(true);
        southButton.setChecked(false);
        eastButton.setChecked(false);
        westButton.setChecked(false);
        compassView.setRotation(0);
        orientationLabel = "NORMAL";
    }

    /**
     * South turns the compass image 180 degrees, so its label reads "FLIPPED".
     */
    void selectSouth() {
        northButton.setChecked(false);
        southButton.setChecked(true);
        eastButton.setChecked(false);
        westButton.setChecked(false);
        compassView.setRotation(180);
        orientationLabel = "FLIPPED";
    }

    /**
     * East turns the compass image 90 degrees clockwise.
     */
    void selectEast() {
        northButton.setChecked(false);
        southButton.setChecked(false);
        eastButton.setChecked(true);
        westButton.setChecked(false);
        compassView.setRotation(90);
        orientationLabel = "ROTATED 90\u00B0";
    }

    /**
     * West uses 270 degrees rather than -90; both give the same on-screen turn.
     */
    void selectWest() {
        northButton.setChecked(false);
        southButton.setChecked(false);
        eastButton.setChecked(false);
        westButton.setChecked(true);
        compassView.setRotation(270);
        orientationLabel = "ROTATED -90\u00B0";
    }

    /**
     * Opens a dialog seeded with the current notes; OK overwrites the notes field, and Cancel
     * leaves it as it was.
     */
    void showNotesDialog() {
        final Dialog notesDialog = new Dialog(this);
        notesDialog.setContentView(R.layout.notes_dialog);
        notesDialog.show();
        // The window background is set to transparent so only the layout's own content is drawn.
        notesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final Button okButton = (Button) notesDialog.findViewById(R.id.ok_button);
        final Button cancelButton = (Button) notesDialog.findViewById(R.id.cancel_button);

        final EditText notesEdit = (EditText) notesDialog.findViewById(R.id.editNotes);
        notesEdit.setText(notes);

        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                notes ="" + notesEdit.getText().toString();
                notesDialog.cancel();
                Toast.makeText(getApplicationContext(), "Notes Saved",
                        Toast.LENGTH_SHORT).show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                notesDialog.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orientation_setting);

        final Button notesButton = (Button) findViewById(R.id.notesButton);
        Intent getPrevIntent = getIntent();
        String orientationValue = getPrevIntent.getStringExtra("orientationString");
        // Absent extras give null here; a null notes value shows as empty text in the dialog.
        notes = getPrevIntent.getStringExtra("notes");
        streetNames = getPrevIntent.getStringArrayExtra("strtNames");

        // Both flags default to false when the caller did not send them.
        isVideoCount = getPrevIntent.getBooleanExtra("IsVideoCount", false);
        vibesEnabled = getPrevIntent.getBooleanExtra("vibesOn", false);

        notesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showNotesDialog();
            }
        });

        Button streetNamesButton = (Button) findViewById(R.id.button3);
        final Switch videoSwitch = (Switch) findViewById(R.id.switch2);
        final Switch vibrationSwitch = (Switch) findViewById(R.id.switch1);

        // The switches are checked before their listeners are attached below, so this initial
        // setting fires no callback.
        if(isVideoCount)
            videoSwitch.setChecked(true);

        if(vibesEnabled)
            vibrationSwitch.setChecked(true);

        videoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isVideoCount = isChecked;
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vibesEnabled = isChecked;
            }
        });

        // Shows a dialog with one field per direction, filled from the current names; OK writes
        // all four back into the shared array, Cancel keeps the old names.
        streetNamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog streetDialog = new Dialog(SetOrientation.this);
                streetDialog.setContentView(R.layout.street_name_dialog);
                streetDialog.show();
                streetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                final Button okButton = (Button) streetDialog.findViewById(R.id.ok_button);
                final Button cancelButton = (Button) streetDialog.findViewById(R.id.cancel_button);

                final EditText northEdit = (EditText) streetDialog.findViewById(R.id.north_name);
                northEdit.setText(streetNames[0]);

                final EditText eastEdit = (EditText) streetDialog.findViewById(R.id.east_name);
                eastEdit.setText(streetNames[1]);

                final EditText southEdit = (EditText) streetDialog.findViewById(R.id.south_name);
                southEdit.setText(streetNames[2]);

                final EditText westEdit = (EditText) streetDialog.findViewById(R.id.west_name);
                westEdit.setText(streetNames[3]);

                okButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        streetNames[0] ="" + northEdit.getText().toString();
                        streetNames[1] ="" + eastEdit.getText().toString();
                        streetNames[2] ="" + southEdit.getText().toString();
                        streetNames[3] ="" + westEdit.getText().toString();
                        streetDialog.cancel();
                        Toast.makeText(getApplicationContext(),"Names Saved", Toast.LENGTH_SHORT).show();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        streetDialog.cancel();
                    }
                });
            }
        });

        // Integer.parseInt throws NumberFormatException if the extra is missing or not a whole
        // number, ending onCreate here.
        orientationIndex = Integer.parseInt(orientationValue);
        // The buttons and compass must be looked up before the select calls below, because each
        // select method uses all of them.
        northButton = (RadioButton)findViewById(R.id.radio_button_north);
        southButton = (RadioButton)findViewById(R.id.radio_button_south);
        eastButton = (RadioButton)findViewById(R.id.radio_button_east);
        westButton = (RadioButton)findViewById(R.id.radio_button_west);
        compassView = (ImageView)findViewById(R.id.compass_view);

        // A code outside 1..4 selects nothing: no button is checked and the compass keeps its
        // default rotation.
        if(orientationIndex == 1)
            selectNorth();
        else if(orientationIndex == 2)
            selectSouth();
        else if(orientationIndex == 3)
            selectEast();
        else if(orientationIndex == 4)
            selectWest();

        northButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNorth();
                // The index is set after the view update, since the select methods change only the
                // buttons, image and label.
                orientationIndex = 1;
            }
        });

        southButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSouth();
                orientationIndex = 2;
            }
        });

        eastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEast();
                orientationIndex = 3;
            }
        });

        westButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWest();
                orientationIndex = 4;
            }
        });
    }

    /**
     * Sends back the orientation code as a string together with notes, names and both flags; the
     * View argument is not used.
     */
    public void onReturnHome(View view) {
        Intent setOrientation = new Intent();
        String orientationMessage = Integer.toString(orientationIndex);
        setOrientation.putExtra("orientationValue", orientationMessage);
        setOrientation.putExtra("notes", notes);
        // The same array received in onCreate is returned, holding any names saved in the dialog.
        setOrientation.putExtra("strtNames", streetNames);

        setOrientation.putExtra("IsVideoCount", isVideoCount);
        setOrientation.putExtra("vibesOn", vibesEnabled);

        // The result must be set before finish so the caller receives it.
        setResult(RESULT_OK, setOrientation);
        finish();
        // The application context outlives this activity, so the toast still shows after finish.
        Toast.makeText(getApplicationContext(), "Orientation is set to: " +
                orientationLabel, Toast.LENGTH_SHORT).show();
    }
}
