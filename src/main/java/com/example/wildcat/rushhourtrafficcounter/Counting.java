package com.example.wildcat.rushhourtrafficcounter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.matthewbelson.rushhourTrafficCounter2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Runs a timed intersection count: twelve movement counters per vehicle type, split into
 * fixed-length intervals. Each finished interval is appended to a text file under outputDir, and a
 * peak-hour summary is written at the end.
 */
public class Counting extends Activity {
	
	Handler handler;									// Handles timing
	
	int laneCount1 = 0;									// Lane count 1
	int laneCount2 = 0;									// Lane count 2
	int laneCount3 = 0;									// Lane count 3
	int laneCount4 = 0;									// Lane count 4
	int laneCount5 = 0;									// Lane count 5
	int laneCount6 = 0;									// Lane count 6
	int laneCount7 = 0;									// Lane count 7
	int laneCount8 = 0;									// Lane count 8
	int laneCount9 = 0;									// Lane count 9
	int laneCount10 = 0;								// Lane count 10
	int laneCount11 = 0;								// Lane count 11
	int laneCount12 = 0;								// Lane count 12
	int totalCount = 0;									// Total count
	/**
	 * 1-based; the arrays are read at currentInterval - 1.
	 */
	int currentInterval = 1;								// Current interval (used in saving data)
	int vehicleType = 1;								// 1 = car, 2 = truck, 3 = bus
	/**
	 * Number of intervals already folded into the peak-hour sums; equals currentInterval - 1
	 * between calls.
	 */
	int intervalIndex;
	/**
	 * Total of all vehicle types per interval, at index currentInterval - 1.
	 */
	int[] intervalTotals;
	/**
	 * Volume of the last peakWindowSize intervals, written as "Last Hour".
	 */
	int runningSum;
	int peakRunningSum;
	/**
	 * Largest single-interval total inside the peak window; the divisor of the PHF.
	 */
	int peakIntervalMax;
	/**
	 * Whole intervals per hour, 60 / intervalLength: 15 gives 4 and 40 gives 1.
	 */
	int intervalsPerHour;
	int peakStartInterval = 1;
	int peakEndInterval = 2;
	/**
	 * Intervals per hour as a double: 15-minute intervals give 4.0.
	 */
	double hourFactor = 0;
	
	long secondsRemaining;
	long intervalMillis;
	long timeRemainingMillis;
	
	String peakStartTime;
	String peakEndTime;
	String phfText;
	String summaryText;
	String peakHourText;
	String variabilityText;
	String minPhfText;
	
					
	ImageButton countButton1;							//Count button 1
	ImageButton countButton2;							//Count button 2
	ImageButton countButton3;							//Count button 3
	ImageButton countButton4;							//Count button 4
	ImageButton countButton5;							//Count button 5
	ImageButton countButton6;							//Count button 6
	ImageButton countButton7;							//Count button 7
	ImageButton countButton8;							//Count button 8
	ImageButton countButton9;							//Count button 9
	ImageButton countButton10;							//Count button 10
	ImageButton countButton11;							//Count button 11
	ImageButton countButton12;							//Count button 12

		
	TextView countDisplay1;								//Count 1 display
	TextView countDisplay2;								//Count 2 display
	TextView countDisplay3;								//Count 3 display
	TextView countDisplay4;								//Count 4 display
	TextView countDisplay5;								//Count 5 display
	TextView countDisplay6;								//Count 6 display
	TextView countDisplay7;								//Count 7 display
	TextView countDisplay8;								//Count 8 display
	TextView countDisplay9;								//Count 9 display
	TextView countDisplay10;							//Count 10 display
	TextView countDisplay11;							//Count 11 display
	TextView countDisplay12;							//Count 12 display
	
	/**
	 * Once true, the timer stops rescheduling.
	 */
	boolean finished;									//Counting is done
	boolean paused;										//Check if the count is paused
	boolean undoMode;									//Check if the undo button is enabled
	
	boolean videoCountMode = false;						//Check if doing video count
	boolean vibrationOn = false;						//Check if vibration is enabled	
	
	
	/**
	 * Minutes. Must be non-zero, since hourFactor and intervalsPerHour divide by it.
	 */
	int intervalLength;									//Length of each interval by user choice
	int intervalCount;									//Number of intervals by user choice
	int intervalsLeft;
	
	/**
	 * Per-lane, per-interval truck counts; busCounts has the same shape.
	 */
	int [][] truckCounts;
	int [][] busCounts;
	
	/**
	 * Sum across the twelve lanes for each interval, recomputed from truckCounts before it is
	 * written out.
	 */
	int [] truckTotals;
	int [] busTotals;
	

	double phf;
	double variability;
	double minPhf;
	
	String fileName;									//File name
	String orientation;									//Orientation cache
	String notes;										//Count note cache
	ImageView compassView;								//Compass view
	String[] streetNames;								//Street name array
	double latitude;									//Latitude
	double longitude;									//Longitude
	/**
	 * Timer speed for video counts, in steps of 0.5 from 0.5 to 20; 1 is real time.
	 */
	double speedMultiplier = 1;
	int startHour;
	int startMinute;
	/**
	 * Highest single-interval total so far, across all vehicle types.
	 */
	int peakVolume;
	/**
	 * 1-based number of that interval.
	 */
	int peakInterval;
	/**
	 * Intervals summed for the peak hour: intervalsPerHour, plus one for lengths above 30 up to 45
	 * minutes, so 40-minute intervals give 2.
	 */
	int peakWindowSize;
	/**
	 * Folder for the export file, chosen by API level in onCreate.
	 */
	String outputDir;
	/**
	 * The count buttons' shared beep player.
	 */
	MediaPlayer beepPlayer;
	private static String logTag = "PermissionDemo";
	
		
	/**
	 * The back press is swallowed, so the count can only be left through the end button or by
	 * running out.
	 */
	@Override
	public void onBackPressed() {
	    
	}
	
	@Override
	protected void onDestroy() {
		beepPlayer.release();
		super.onDestroy();
	}
	
	/**
	 * Reads the count setup from the launching intent, wires the buttons for the chosen
	 * orientation, writes the export header and starts the timer. intervalInfo1, intervalInfo2,
	 * startHour, startMinute and orientation must be numeric strings; a missing or non-numeric
	 * value makes parseInt throw.
	 */
	@Override	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        final Intent intent = getIntent();					//Load the intent
        String intervalLengthText = intent.getStringExtra("intervalInfo1");				//Save the interval length (minutes)
        String intervalCountText = intent.getStringExtra("intervalInfo2");			//Save the number of intervals
        videoCountMode = intent.getBooleanExtra("IsVideoCount", false);		//Save if the ongoing count is video count or live count
        vibrationOn = intent.getBooleanExtra("vibesOn", false);
        notes = intent.getStringExtra("Notes");
        orientation = intent.getStringExtra("orientation");
        streetNames = intent.getStringArrayExtra("streetNames");
        startHour = Integer.parseInt(intent.getStringExtra("startHour"));
        startMinute = Integer.parseInt(intent.getStringExtra("startMinute"));
        String currentTime;
        
        // Minutes are padded to two digits and hours are not: 7 and 5 give 7:05.
        if(startMinute < 10){
        	
        	currentTime = ""+startHour+":0"+startMinute;
        }else{
        	
        	currentTime = ""+startHour+":"+startMinute;
        }
        // Only the video layout has the speed buttons and the timer_speed view, so that view is
        // looked up only in video mode.
        if(videoCountMode)															//Check if the count is video mode
        {
        	setContentView(R.layout.counting_layout);								//Set the content view to counting layout if doing video count
        }
        else
        	setContentView(R.layout.counting_layout_no_speed_buttons);
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//Keep the screen on
    	
		//Start of ads code
		AdRequest.Builder adRequest = new AdRequest.Builder();								//Start the ad request
		adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);										//Set the test device flag to emulator

		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
		adRequest.build();										//Build the request
		//End ads code
        intervalLength = Integer.parseInt(intervalLengthText);	//Store the interval length (minutes)
    	intervalCount = Integer.parseInt(intervalCountText);	//Store the number of intervals
    	// Counts down at each interval end; dropping below 1 ends the count.
    	intervalsLeft = Integer.parseInt(intervalCountText);
        int intervalLengthSeconds = intervalLength * 60;
        
    	if(videoCountMode)												//Check if the count is of video type
    	{
            TextView speedDisplay = (TextView)findViewById(R.id.timer_speed);	//Show timer speed 
            speedDisplay.setText("Speed: x"+speedMultiplier);
    	}    	    	
        TextView timeDisplay = (TextView)findViewById(R.id.textViewTime);	//Show the time remaining
        TextView intervalsLeftDisplay = (TextView)findViewById(R.id. textView3);
        
        if(startMinute < 10){
            timeDisplay.setText(""+startHour+":0"+startMinute);
        }else{
            timeDisplay.setText(""+startHour+":"+startMinute);

        }
        intervalsLeftDisplay.setText("Left: "+intervalsLeft);
        
        //Pause the count
        final ImageButton pauseButton = (ImageButton)findViewById(R.id.pause_button);	//Pause or resume the timer
        // Toggles paused. The timer keeps ticking but skips the countdown while it is set. A new
        // player is created on each press for the low beep and released once it has played.
        pauseButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
    	    	paused = !paused;
    	    	MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.lowbeep);
    	    	mp.setOnCompletionListener(MediaPlayer::release);
    	    	mp.start();
    	    }
        });
        
    	//Initialize arrays
    	// Indexed [lane 0–11][interval 0 to intervalCount - 1]. currentInterval is 1-based, so
    	// every access subtracts 1.
    	truckCounts = new int[12][intervalCount];
    	
    	truckTotals = new int[intervalCount];
    	
    	busCounts = new int[12][intervalCount];
    	busTotals = new int[intervalCount];

        // Orientation 1 to 4 picks which on-screen button and display stands for each movement.
        // Each quarter turn shifts the twelve positions by three, one approach, and the compass
        // turns with it. 1 keeps Button1 as lane 1 at 0°, 3 starts at Button4 at 90°, 2 at Button7
        // at 180° and 4 at Button10 at 270°. Any other value leaves the buttons and displays null,
        // and the first setText below throws.
        int dir = Integer.parseInt(orientation);			//Read orientation of count
        compassView = (ImageView)findViewById(R.id.compass);
        
        // Lane order, here and in every export, is SBR, SB, SBL, WBR, WB, WBL, NBR, NB, NBL, EBR,
        // EB, EBL: three movements per approach.
        if (dir == 1){
        countButton1 = (ImageButton)findViewById(R.id.Button1); 	//Count button 1 = SBR
        countButton2 = (ImageButton)findViewById(R.id.Button2); 	//Count button 2 = SB
        countButton3 = (ImageButton)findViewById(R.id.Button3); 	//Count button 3 = SBL
        countButton4 = (ImageButton)findViewById(R.id.Button4); 	//Count button 4 = WBR
        countButton5 = (ImageButton)findViewById(R.id.Button5); 	//Count button 5 = WB
        countButton6 = (ImageButton)findViewById(R.id.Button6); 	//Count button 6 = WBL
        countButton7 = (ImageButton)findViewById(R.id.Button7); 	//Count button 7 = NBR
        countButton8 = (ImageButton)findViewById(R.id.Button8); 	//Count button 8 = NB
        countButton9 = (ImageButton)findViewById(R.id.Button9); 	//Count button 9 = NBL
        countButton10 = (ImageButton)findViewById(R.id.Button10);  	//Count button 10 = EBR
        countButton11 = (ImageButton)findViewById(R.id.Button11);  	//Count button 11 = EB
        countButton12 = (ImageButton)findViewById(R.id.Button12); 	//Count button 12 = EBL        
        countDisplay1 = (TextView)findViewById(R.id.count1_display);	//Count 1 display  
        countDisplay2 = (TextView)findViewById(R.id.count2_display);	//Count 2 display  
        countDisplay3 = (TextView)findViewById(R.id.count3_display);	//Count 3 display                
        countDisplay4 = (TextView)findViewById(R.id.count4_display);	//Count 4 display  
        countDisplay5 = (TextView)findViewById(R.id.count5_display);	//Count 5 display  
        countDisplay6 = (TextView)findViewById(R.id.count6_display);	//Count 6 display  
        countDisplay7 = (TextView)findViewById(R.id.count7_display);	//Count 7 display  
        countDisplay8 = (TextView)findViewById(R.id.count8_display);	//Count 8 display  
        countDisplay9 = (TextView)findViewById(R.id.count9_display);	//Count 9 display  
        countDisplay10 = (TextView)findViewById(R.id.count10_display);	//Count 10 display  
        countDisplay11 = (TextView)findViewById(R.id.count11_display);	//Count 11 display  
        countDisplay12 = (TextView)findViewById(R.id.count12_display);	//Count 12 display   
        compassView.setRotation(0);										//Set compass view rotation

        }
        else  if (dir == 2){
            countButton1 = (ImageButton)findViewById(R.id.Button7); 	//Count button 1 = SBR
            countButton2 = (ImageButton)findViewById(R.id.Button8); 	//Count button 2 = SB
            countButton3 = (ImageButton)findViewById(R.id.Button9); 	//Count button 3 = SBL
            countButton4 = (ImageButton)findViewById(R.id.Button10); 	//Count button 4 = WBR
            countButton5 = (ImageButton)findViewById(R.id.Button11); 	//Count button 5 = WB
            countButton6 = (ImageButton)findViewById(R.id.Button12); 	//Count button 6 = WBL
            countButton7 = (ImageButton)findViewById(R.id.Button1); 	//Count button 7 = NBR
            countButton8 = (ImageButton)findViewById(R.id.Button2); 	//Count button 8 = NB
            countButton9 = (ImageButton)findViewById(R.id.Button3); 	//Count button 9 = NBL
            countButton10 = (ImageButton)findViewById(R.id.Button4);  	//Count button 10 = EBR
            countButton11 = (ImageButton)findViewById(R.id.Button5);  	//Count button 11 = EB
            countButton12 = (ImageButton)findViewById(R.id.Button6); 	//Count button 12 = EBL       
            countDisplay1 = (TextView)findViewById(R.id.count7_display);	//Count 1 display  
            countDisplay2 = (TextView)findViewById(R.id.count8_display);	//Count 2 display  
            countDisplay3 = (TextView)findViewById(R.id.count9_display);	//Count 3 display          
            countDisplay4 = (TextView)findViewById(R.id.count10_display);	//Count 4 display  
            countDisplay5 = (TextView)findViewById(R.id.count11_display);	//Count 5 display  
            countDisplay6 = (TextView)findViewById(R.id.count12_display);	//Count 6 display  
            countDisplay7 = (TextView)findViewById(R.id.count1_display);	//Count 7 display  
            countDisplay8 = (TextView)findViewById(R.id.count2_display);	//Count 8 display  
            countDisplay9 = (TextView)findViewById(R.id.count3_display);	//Count 9 display  
            countDisplay10 = (TextView)findViewById(R.id.count4_display);	//Count 10 display  
            countDisplay11 = (TextView)findViewById(R.id.count5_display);	//Count 11 display  
            countDisplay12 = (TextView)findViewById(R.id.count6_display);	//Count 12 display  
            compassView.setRotation(180);												//Set compass view rotation

        }
        else  if (dir == 3){
            countButton1 = (ImageButton)findViewById(R.id.Button4);		//Count button 1 = SBR
            countButton2 = (ImageButton)findViewById(R.id.Button5);		//Count button 2 = SB
            countButton3 = (ImageButton)findViewById(R.id.Button6);		//Count button 3 = SBL
            countButton4 = (ImageButton)findViewById(R.id.Button7);		//Count button 4 = WBR
            countButton5 = (ImageButton)findViewById(R.id.Button8);		//Count button 5 = WB
            countButton6 = (ImageButton)findViewById(R.id.Button9);		//Count button 6 = WBL
            countButton7 = (ImageButton)findViewById(R.id.Button10);	//Count button 7 = NBR
            countButton8 = (ImageButton)findViewById(R.id.Button11);	//Count button 8 = NB
            countButton9 = (ImageButton)findViewById(R.id.Button12);	//Count button 9 = NBL
            countButton10 = (ImageButton)findViewById(R.id.Button1);	//Count button 10 = EBR
            countButton11 = (ImageButton)findViewById(R.id.Button2);	//Count button 11 = EB
            countButton12 = (ImageButton)findViewById(R.id.Button3);	//Count button 12 = EBL       
            countDisplay1 = (TextView)findViewById(R.id.count4_display);	//Count 1 display  
            countDisplay2 = (TextView)findViewById(R.id.count5_display);	//Count 2 display  
            countDisplay3 = (TextView)findViewById(R.id.count6_display);	//Count 3 display          
            countDisplay4 = (TextView)findViewById(R.id.count7_display);	//Count 4 display  
            countDisplay5 = (TextView)findViewById(R.id.count8_display);	//Count 5 display  
            countDisplay6 = (TextView)findViewById(R.id.count9_display);	//Count 6 display  
            countDisplay7 = (TextView)findViewById(R.id.count10_display);	//Count 7 display  
            countDisplay8 = (TextView)findViewById(R.id.count11_display);	//Count 8 display  
            countDisplay9 = (TextView)findViewById(R.id.count12_display);	//Count 9 display  
            countDisplay10 = (TextView)findViewById(R.id.count1_display);	//Count 10 display  
            countDisplay11 = (TextView)findViewById(R.id.count2_display);	//Count 11 display  
            countDisplay12 = (TextView)findViewById(R.id.count3_display);	//Count 12 display   
            compassView.setRotation(90);												//Set compass view rotation

        }        
        else  if (dir == 4){
            countButton1 = (ImageButton)findViewById(R.id.Button10);		//Count button 1 = SBR
            countButton2 = (ImageButton)findViewById(R.id.Button11);		//Count button 2 = SB
            countButton3 = (ImageButton)findViewById(R.id.Button12);		//Count button 3 = SBL
            countButton4 = (ImageButton)findViewById(R.id.Button1);			//Count button 4 = WBR
            countButton5 = (ImageButton)findViewById(R.id.Button2);			//Count button 5 = WB
            countButton6 = (ImageButton)findViewById(R.id.Button3);			//Count button 6 = WBL
            countButton7 = (ImageButton)findViewById(R.id.Button4);			//Count button 7 = NBR
            countButton8 = (ImageButton)findViewById(R.id.Button5);			//Count button 8 = NB
            countButton9 = (ImageButton)findViewById(R.id.Button6);			//Count button 9 = NBL
            countButton10 = (ImageButton)findViewById(R.id.Button7);		//Count button 10 = EBR
            countButton11 = (ImageButton)findViewById(R.id.Button8);		//Count button 11 = EB
            countButton12 = (ImageButton)findViewById(R.id.Button9);		//Count button 12 = EBL       
            countDisplay1 = (TextView)findViewById(R.id.count10_display);	//Count 1 display  
            countDisplay2 = (TextView)findViewById(R.id.count11_display);	//Count 2 display  
            countDisplay3 = (TextView)findViewById(R.id.count12_display);	//Count 3 display          
            countDisplay4 = (TextView)findViewById(R.id.count1_display);	//Count 4 display  
            countDisplay5 = (TextView)findViewById(R.id.count2_display);	//Count 5 display  
            countDisplay6 = (TextView)findViewById(R.id.count3_display);	//Count 6 display  
            countDisplay7 = (TextView)findViewById(R.id.count4_display);	//Count 7 display  
            countDisplay8 = (TextView)findViewById(R.id.count5_display);	//Count 8 display  
            countDisplay9 = (TextView)findViewById(R.id.count6_display);	//Count 9 display  
            countDisplay10 = (TextView)findViewById(R.id.count7_display);	//Count 10 display  
            countDisplay11 = (TextView)findViewById(R.id.count8_display);	//Count 11 display  
            countDisplay12 = (TextView)findViewById(R.id.count9_display);	//Count 12 display   
            compassView.setRotation(270);												//Set compass view rotation

        }   
        //Update the displays to show the counts
        countDisplay1.setText(""+laneCount1);
        countDisplay2.setText(""+laneCount2);
        countDisplay3.setText(""+laneCount3);
        countDisplay4.setText(""+laneCount4);
        countDisplay5.setText(""+laneCount5);
        countDisplay6.setText(""+laneCount6);
        countDisplay7.setText(""+laneCount7);
        countDisplay8.setText(""+laneCount8);
        countDisplay9.setText(""+laneCount9);
        countDisplay10.setText(""+laneCount10);
        countDisplay11.setText(""+laneCount11);
        countDisplay12.setText(""+laneCount12);
        
        //Undo toggle button
        ToggleButton undoToggle = (ToggleButton) findViewById(R.id.undo_button);
        undoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				undoMode = isChecked;				
			}
		});
        
        //Vehicle type toggle button
        final Button vehicleToggle = (Button)findViewById(R.id.vehicle_toggle);
        // Cycles cars, trucks, buses and back to cars, and redraws all twelve displays from the
        // store for the new type, so the count buttons then edit that store.
        vehicleToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vehicleType == 1)																							// Check if car type selected 
				{
					vehicleType = 2;																						// Change to truck type
					vehicleToggle.setText("Trucks");																		// Change button text 
					vehicleToggle.setBackgroundResource(R.drawable.vehicle_toggle);											// Change button graphic
			        //Update the displays to show the truck counts
			        countDisplay1.setText(""+truckCounts[0][currentInterval-1]);
			        countDisplay2.setText(""+truckCounts[1][currentInterval-1]);
			        countDisplay3.setText(""+truckCounts[2][currentInterval-1]);
			        countDisplay4.setText(""+truckCounts[3][currentInterval-1]);
			        countDisplay5.setText(""+truckCounts[4][currentInterval-1]);
			        countDisplay6.setText(""+truckCounts[5][currentInterval-1]);
			        countDisplay7.setText(""+truckCounts[6][currentInterval-1]);
			        countDisplay8.setText(""+truckCounts[7][currentInterval-1]);
			        countDisplay9.setText(""+truckCounts[8][currentInterval-1]);
			        countDisplay10.setText(""+truckCounts[9][currentInterval-1]);
			        countDisplay11.setText(""+truckCounts[10][currentInterval-1]);
			        countDisplay12.setText(""+truckCounts[11][currentInterval-1]);
				}else if(vehicleType == 2)																					// Check if truck type selected 
				{
					vehicleType = 3;																						// Change to bus type
					vehicleToggle.setText("Buses");																			// Change button text 
					vehicleToggle.setBackgroundResource(R.drawable.vehicle_toggle2);										// Change button graphic 
			        //Update the displays to show the bus counts
			        countDisplay1.setText(""+busCounts[0][currentInterval-1]);
			        countDisplay2.setText(""+busCounts[1][currentInterval-1]);
			        countDisplay3.setText(""+busCounts[2][currentInterval-1]);
			        countDisplay4.setText(""+busCounts[3][currentInterval-1]);
			        countDisplay5.setText(""+busCounts[4][currentInterval-1]);
			        countDisplay6.setText(""+busCounts[5][currentInterval-1]);
			        countDisplay7.setText(""+busCounts[6][currentInterval-1]);
			        countDisplay8.setText(""+busCounts[7][currentInterval-1]);
			        countDisplay9.setText(""+busCounts[8][currentInterval-1]);
			        countDisplay10.setText(""+busCounts[9][currentInterval-1]);
			        countDisplay11.setText(""+busCounts[10][currentInterval-1]);
			        countDisplay12.setText(""+busCounts[11][currentInterval-1]);

				}else if(vehicleType == 3)																					// Check if bus type selected 
				{
					vehicleType = 1;																						// Change to car type
					vehicleToggle.setText("Cars");																			// Change button text 
					vehicleToggle.setBackgroundResource(R.drawable.toggle_button_normal);									// Change button graphic 
			        //Update the displays to show the car counts
			        countDisplay1.setText(""+laneCount1);
			        countDisplay2.setText(""+laneCount2);
			        countDisplay3.setText(""+laneCount3);
			        countDisplay4.setText(""+laneCount4);
			        countDisplay5.setText(""+laneCount5);
			        countDisplay6.setText(""+laneCount6);
			        countDisplay7.setText(""+laneCount7);
			        countDisplay8.setText(""+laneCount8);
			        countDisplay9.setText(""+laneCount9);
			        countDisplay10.setText(""+laneCount10);
			        countDisplay11.setText(""+laneCount11);
					countDisplay12.setText(""+laneCount12);
				}
				Log.d("TAG", Arrays.deepToString(truckCounts));

				
			}
		});
        
        // One player is shared by all count buttons, released in onDestroy.
        final MediaPlayer mp = MediaPlayer.create(Counting.this, R.raw.beepshortened);
        beepPlayer = mp;

        //Count button 1 operation
        countButton1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 1 count
                	if (undoMode && laneCount1 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount1--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount1++;																					// Increment count
                	countDisplay1.setText(""+laneCount1);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		// Sound and vibration never both play: vibration replaces the beep when
                		// enabled.
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	// Trucks and buses are kept per interval in column currentInterval - 1, so
                	// they need no reset at rollover. Cars live in the laneCount fields and are
                	// cleared instead.
                	if (undoMode && truckCounts[0][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[0][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[0][currentInterval-1]++ ;															// Increment count
                	countDisplay1.setText(""+truckCounts[0][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[0][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[0][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[0][currentInterval-1]++ ;																// Increment count
                	countDisplay1.setText(""+busCounts[0][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}	
            }
        });
        
        //Count button 2 operation
        countButton2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 2 count
                	if (undoMode && laneCount2 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount2--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount2++;																					// Increment count
                	countDisplay2.setText(""+laneCount2);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[1][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[1][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[1][currentInterval-1]++ ;															// Increment count
                	countDisplay2.setText(""+truckCounts[1][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[1][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[1][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[1][currentInterval-1]++ ;																// Increment count
                	countDisplay2.setText(""+busCounts[1][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 3 operation
        countButton3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 3 count
                	if (undoMode && laneCount3 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount3--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount3++;																					// Increment count
                	countDisplay3.setText(""+laneCount3);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[2][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[2][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[2][currentInterval-1]++ ;															// Increment count
                	countDisplay3.setText(""+truckCounts[2][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[2][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[2][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[2][currentInterval-1]++ ;																// Increment count
                	countDisplay3.setText(""+busCounts[2][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 4 operation
        countButton4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 4 count
                	if (undoMode && laneCount4 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount4--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount4++;																					// Increment count
                	countDisplay4.setText(""+laneCount4);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[3][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[3][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[3][currentInterval-1]++ ;															// Increment count
                	countDisplay4.setText(""+truckCounts[3][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
            		if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
                	if (undoMode && busCounts[3][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[3][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[3][currentInterval-1]++ ;																// Increment count
                	countDisplay4.setText(""+busCounts[3][currentInterval-1]);											// Update count display
                	
            	}
        	}
        });       
        //Count button 5 operation
        countButton5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 5 count
                	if (undoMode && laneCount5 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount5--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount5++;																					// Increment count
                	countDisplay5.setText(""+laneCount5);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[4][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[4][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[4][currentInterval-1]++ ;															// Increment count
                	countDisplay5.setText(""+truckCounts[4][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[4][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[4][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[4][currentInterval-1]++ ;																// Increment count
                	countDisplay5.setText(""+busCounts[4][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 6 operation
        countButton6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 6 count
                	if (undoMode && laneCount6 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount6--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount6++;																					// Increment count
                	countDisplay6.setText(""+laneCount6);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[5][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[5][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[5][currentInterval-1]++ ;															// Increment count
                	countDisplay6.setText(""+truckCounts[5][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[5][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[5][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[5][currentInterval-1]++ ;																// Increment count
                	countDisplay6.setText(""+busCounts[5][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 7 operation
        countButton7.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 7 count
                	if (undoMode && laneCount7 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount7--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount7++;																					// Increment count
                	countDisplay7.setText(""+laneCount7);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[6][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[6][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[6][currentInterval-1]++ ;															// Increment count
                	countDisplay7.setText(""+truckCounts[6][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[6][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[6][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[6][currentInterval-1]++ ;																// Increment count
                	countDisplay7.setText(""+busCounts[6][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });
        //Count button 8 operation
        countButton8.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 8 count
                	if (undoMode && laneCount8 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount8--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount8++;																					// Increment count
                	countDisplay8.setText(""+laneCount8);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[7][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[7][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[7][currentInterval-1]++ ;															// Increment count
                	countDisplay8.setText(""+truckCounts[7][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[7][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[7][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[7][currentInterval-1]++ ;																// Increment count
                	countDisplay8.setText(""+busCounts[7][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 9 operation
        countButton9.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 9 count
                	if (undoMode && laneCount9 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount9--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount9++;																					// Increment count
                	countDisplay9.setText(""+laneCount9);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[8][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[8][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[8][currentInterval-1]++ ;															// Increment count
                	countDisplay9.setText(""+truckCounts[8][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[8][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[8][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[8][currentInterval-1]++ ;																// Increment count
                	countDisplay9.setText(""+busCounts[8][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });       
        //Count button 10 operation
        countButton10.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 10 count
                	if (undoMode && laneCount10 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount10--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount10++;																					// Increment count
                	countDisplay10.setText(""+laneCount10);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[9][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[9][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[9][currentInterval-1]++ ;															// Increment count
                	countDisplay10.setText(""+truckCounts[9][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[9][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[9][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[9][currentInterval-1]++ ;																// Increment count
                	countDisplay10.setText(""+busCounts[9][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        //Count button 11 operation
        countButton11.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 11 count
                	if (undoMode && laneCount11 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount11--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount11++;																					// Increment count
                	countDisplay11.setText(""+laneCount11);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[10][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[10][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[10][currentInterval-1]++ ;															// Increment count
                	countDisplay11.setText(""+truckCounts[10][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}	
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[10][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[10][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[10][currentInterval-1]++ ;																// Increment count
                	countDisplay11.setText(""+busCounts[10][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });       
        //Count button 12 operation
        countButton12.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	if(vehicleType == 1)																					// Check if car is the type of vehicle
            	{
            		//Add to Lane 12 count
                	if (undoMode && laneCount12 != 0)																	// Check if undo mode is on and current count is not equal to zero
                		laneCount12--;																					// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		laneCount12++;																					// Increment count
                	countDisplay12.setText(""+laneCount12);																// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 2)																				// Check if truck is the type of vehicle
            	{
                	if (undoMode && truckCounts[11][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		truckCounts[11][currentInterval-1]-- ;															// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		truckCounts[11][currentInterval-1]++ ;															// Increment count
                	countDisplay12.setText(""+truckCounts[11][currentInterval-1]);										// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{                  		
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}else if (vehicleType == 3)																				// Check if bus is the type of vehicle
            	{
                	if (undoMode && busCounts[11][currentInterval-1] != 0)												// Check if undo mode is on and current count is not equal to zero
                		busCounts[11][currentInterval-1]-- ;																// Decrement count
                	else if(!undoMode)																					// Check if undo mode is off
                		busCounts[11][currentInterval-1]++ ;																// Increment count
                	countDisplay12.setText(""+busCounts[11][currentInterval-1]);											// Update count display
                	if(!vibrationOn)																					// Check if vibrations are off
                	{
                		mp.start();																						// Manually play sounds
                	}else
                	{
                		vibrate();																						// Use built in "Vibration" for feedback
                	}
            	}
        	}
        });        
        
        //Get location
    	latitude = intent.getDoubleExtra("latitude", latitude);										//Get latitude
    	longitude = intent.getDoubleExtra("longitude", longitude);									//Get longitude
    	
		fileName = intent.getStringExtra("fileName");												//Get fileName
		showCountNotification();																	//Show count notification
        String startTimeLine = "\r\nCount Taken At: "+currentTime;
        String countInfo = fileName+startTimeLine+"\r\nInterval Length " +intervalLengthText+ " mins\r\n# of Intervals: "+intervalCountText;
        // streetNames needs at least four entries, in the order SB, WB, NB, EB.
        String locationInfo = "\r\nThis Count was located at:\r\n Lat: "+latitude+"\r\nLong: "+longitude+"\r\nSouthbound: "+streetNames[0]+"\r\nWestbound: "+streetNames[1]+"\r\nNorthbound: "+streetNames[2]+"\r\nEastbound: "+streetNames[3]+"\r\nNotes: "+notes;
        // Header for the interval rows; saveIntervalRecord writes its columns in this order.
        String columnHeader = "\r\n\r\nInterval, Time, SBR, SB, SBL, WBR, WB, WBL, NBR, NB, NBL, EBR, EB, EBL, Int Total, Int Avg, Last Hour";
        
    	// Asks for storage permission without waiting for the answer. The header write further
    	// down runs at once, and if it fails a toast says so.
    	if (ContextCompat.checkSelfPermission(this,
    		    Manifest.permission.WRITE_EXTERNAL_STORAGE)
    		    != PackageManager.PERMISSION_GRANTED) {
	    
	    	Log.i(logTag, "Permission to record denied");											//Notify that permission was denied
	         // The explanation comes first when the system reports that the user has declined
	         // before.
	         if (ActivityCompat.shouldShowRequestPermissionRationale(this,                      
		         Manifest.permission.WRITE_EXTERNAL_STORAGE)) {										
		         AlertDialog.Builder builder = new AlertDialog.Builder(this);					//Show an explanation to the user asking to grant storage access
		         builder.setMessage("Permission to access the SD-CARD is required for this" +
		         		" app to write .CSV files.").setTitle("Permission required");
		
		         builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {		// Add the button
		             public void onClick(DialogInterface dialog, int id) {						// User clicked OK button
		               Log.i(logTag, "Clicked");												//Notify that OK was clicked
		          requestStoragePermission();												// Request permission
		             }
		         });
		
		         AlertDialog dialog = builder.create();											// Create the AlertDialog
		         dialog.show();																	// Show the AlertDialog
		     } else {

	          requestStoragePermission();														// Request permission to write to external storage

	      }
    	}
        // API 30 and later write under the public Documents folder; earlier versions use the
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        	outputDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Rush Hour Traffic Counter";
        	}
        else {
        	outputDir =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/Rush Hour Traffic Counter";
        }
		

        //Create the folder
        File rhtcFolder = new File(outputDir);
        rhtcFolder.mkdirs();
        boolean success = rhtcFolder.mkdirs();
        Log.d("TAG", "mkdirs called=" + String.valueOf(success));
        //Remove invalid characters from file name
        String fileNameSanitize = fileName.replaceAll("[\\\\/:*?\"<>|]", "");
        //Create the file
        File exportFile = new File(rhtcFolder, fileNameSanitize+".txt");
        //Save initial data to txt (external storage)  
        try{
			// Opened without append, so this header replaces any earlier file of the same name.
			// Every later write appends to it, so this must run first.
			FileOutputStream fos = new FileOutputStream(exportFile);								//Create fos (external)
			fos.write(countInfo.getBytes());															//Get bytes of countInfo string
			fos.write(locationInfo.getBytes());															//Get bytes of locationInfo string
			fos.write(columnHeader.getBytes());															//Get bytes of columnHeader string	
			fos.close();																			//Close stream
		} catch (FileNotFoundException e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Export File Not Created",Toast.LENGTH_LONG).show();
		} catch (IOException e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Export File Not Created",Toast.LENGTH_LONG).show();
		}		
		
		//Initialize new variables
		peakInterval = 1;
		peakVolume = 0;
		intervalIndex = 0;
		intervalTotals = new int[intervalCount];
		runningSum = 0;
		peakRunningSum = 0;
		peakIntervalMax = 0;
		// With 15-minute intervals hourFactor is 4.0 and intervalsPerHour is 4. intervalsPerHour
		// uses integer division, so 40 minutes gives 1 and anything over 60 gives 0.
		hourFactor = 60.0/intervalLength;
		intervalsPerHour = 60/intervalLength;
		summaryText = "";
		
		peakWindowSize = intervalsPerHour;
		if(30 < intervalLength && intervalLength <= 45) {
			peakWindowSize = intervalsPerHour + 1;
		}
		
		// 15 minutes gives 900 s and 900000 ms. The product is formed in int before it is widened
		// to long.
		intervalMillis = intervalLengthSeconds * 1000;
		timeRemainingMillis = intervalMillis;
    	//End text file code
		
		
		//Setting up end button
 		Button endButton = (Button) findViewById(R.id.end_button);
        // Ending the count early needs confirmation in a dialog.
        endButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
		public void onClick(View v) {
		final Dialog dialog = new Dialog(Counting.this);
		dialog.setContentView(R.layout.terminate_dialog);
		dialog.show();
		// A transparent window background, so only the dialog layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		Button yesButton = (Button)dialog.findViewById(R.id.yes_button);
		Button noButton = (Button)dialog.findViewById(R.id.no_button);
		
		yesButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes out the interval in progress as if its time had run out, writes all
				// sections and opens the results. intervalsLeft is then set to 0 so the count
				// reads as over.
				timeDisplay.setText("00:00:00");
				intervalsLeft--;
				updateIntervalTotals();
				computePeakHour();
				updatePeakInterval();
				saveIntervalRecord();
				saveTruckData();
				saveBusData();
				saveSummary();
				intervalsLeft = 0;
				openResults();
				// Stops the timer runnable from scheduling another tick.
				finished = true;
				dialog.cancel();
			}
		});
		
		noButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
        }
    });

		
// Handler
		handler=new Handler();
		// One tick of the count clock. Each tick takes 1000 ms off the interval whatever the
		// speed; the speed only changes the real delay between ticks. While paused the countdown
		// is skipped but the runnable stays scheduled, so resuming needs no restart.
		Runnable r=new Runnable() {
			
			@Override
			public void run() {
				
				if(!paused){
					Log.d("JEJ", "run was called");
					Log.d("JEJ", String.valueOf(speedMultiplier));
			        // If the interval still going on
					if(timeRemainingMillis > 0){
						
						// A 15-minute interval starts at 900000 ms, so 900 ticks bring it to 0.
						timeRemainingMillis = timeRemainingMillis - 1000;
						
						// If the interval just finished
					}else{
						// The tick that finds zero closes the interval instead of counting down.
						// intervalsLeft drops first because updatePeakInterval derives the
						// interval number from it.
						intervalsLeft--;

						intervalsLeftDisplay.setText("Left: "+intervalsLeft);

						updateIntervalTotals();
						updatePeakInterval();
						
						//If all intervals are done
						if(intervalsLeft < 1){
							finished = true;
							timeDisplay.setText("00:00:00");

							computePeakHour();
							saveIntervalRecord();
							saveTruckData();
							saveBusData();
							saveSummary();
							openResults();
							
							//Otherwise start the next interval
						}else{
								
						
		    	    		// Order matters here. computePeakHour and saveIntervalRecord read the
		    	    		// car lane fields, so they run before clearLaneCounts. currentInterval
		    	    		// advances only after the record is written under the finished
		    	    		// interval's number. The display is refreshed after the advance, so
		    	    		// truck and bus counts show the new, empty column.
		    	    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.lowbeep);
		    	    		mp.setOnCompletionListener(MediaPlayer::release);
		    	    		mp.start();
		    	    		computePeakHour();
		    	    		saveIntervalRecord();
		    	    		clearLaneCounts();
		    	    		
		    	    		currentInterval++;
		    	    		refreshCountDisplay();
		    	    		timeRemainingMillis = intervalMillis;
						}
					}
					
					Log.d("Time Remaining", String.valueOf(timeRemainingMillis));
					NumberFormat f = new DecimalFormat("00");
		    		// Shown as minutes and two-digit seconds: 65000 ms gives 1:05 and 900000 ms
		    		// gives 15:00.
		    		secondsRemaining = timeRemainingMillis / 1000; 
		    		timeDisplay.setText(secondsRemaining/60 + ":" + f.format(secondsRemaining%60));
		            
				}
			// Setting finished is the only thing that stops the rescheduling, and both ways of
			// ending the count set it. The real delay is 2000 / (speedMultiplier × 2) ms: x1 gives
			// 1000 ms, x0.5 gives 2000 ms, x1.5 gives 666 ms and x20 gives 50 ms. speedMultiplier
			// moves in steps of 0.5, so speedMultiplier × 2 is always a whole number and the long
			// cast drops nothing.
			if(!finished)
			      handler.postDelayed(this, 2000/(long)(speedMultiplier*2));

			}
		};
		// The first tick comes after half the normal delay: 500 ms at x1.
		handler.postDelayed(r, 1000/(long)(speedMultiplier*2));
		
    }
	
	/**
	 * Folds the current interval into the rolling one-hour sum, then recomputes the peak hour, its
	 * text and the rates. It must run exactly once per interval and before the lane counts are
	 * cleared. intervalIndex counts calls, and the sliding branch reads
	 * intervalTotals[intervalIndex] as the newest interval, which holds only while intervalIndex
	 * equals currentInterval - 1.
	 */
	void computePeakHour(){
		// Cars plus this interval's truck and bus totals, so those totals count only as far as
		// they were last summed into truckTotals and busTotals.
		intervalTotals[currentInterval-1] = laneCount1 + laneCount2 + laneCount3 + laneCount4 + laneCount5 + laneCount6 + laneCount7 + laneCount8 + laneCount9 + laneCount10 + laneCount11 + laneCount12 + truckTotals[currentInterval-1] + busTotals[currentInterval-1];
		// While fewer than peakWindowSize intervals are in, the window is still filling: each
		// interval adds to runningSum and the peak is simply the sum so far. After that the window
		// slides by adding the newest interval and dropping the one peakWindowSize back. With
		// 15-minute intervals and totals 10, 20, 30, 40, 50, the fourth call leaves 100. The fifth
		// gives 100 + 50 - 10 = 140, which becomes the new peak ending at interval 5.
		if(intervalIndex < peakWindowSize) {
			runningSum += intervalTotals[currentInterval-1];
			peakRunningSum = runningSum;
			peakEndInterval = intervalIndex + 1;
			
			for(int i = 0; i <= intervalIndex; i++) {
				if(intervalTotals[i] > peakIntervalMax)
					peakIntervalMax = intervalTotals[i];
			}
			
			intervalIndex = intervalIndex + 1;
		} else {
			runningSum += intervalTotals[intervalIndex];
			runningSum -= intervalTotals[intervalIndex - peakWindowSize];
			// Strict comparison keeps the earliest window when two hours tie.
			if(runningSum > peakRunningSum) {
				peakRunningSum = runningSum;
				peakEndInterval = intervalIndex + 1;
			
				// peakIntervalMax is taken anew over the window that just became the peak, from
				// intervalIndex - peakWindowSize + 1 up to the newest interval.
				peakIntervalMax = 0;
				for(int i = (intervalIndex - peakWindowSize + 1); i <= intervalIndex; i++) {
					if(intervalTotals[i] > peakIntervalMax)
						peakIntervalMax = intervalTotals[i];
				}
			}
			
			intervalIndex = intervalIndex + 1;
		}
		
		// formatIntervalTime(n) returns the start plus n + 1 intervals, so p2 is the end of
		// interval peakEndInterval and p1 lies peakWindowSize intervals earlier. Start 7:00,
		// 15-minute intervals, peak ending at interval 5: p2 = 7:00 + 75 min = 8:15, p1 = 7:00 +
		// 15 min = 7:15. While the window is still filling the offset goes negative, and a
		// negative count returns the start time unchanged.
		String p1 = formatIntervalTime(startHour, startMinute, peakEndInterval - peakWindowSize - 1);
		String p2 = formatIntervalTime(startHour, startMinute, peakEndInterval - 1);
		peakHourText = "\r\nThe peak hour falls between " + p1 + " and " + p2;
		
		computeRates();
		
		Log.d("Peak Hours: ", "p1s= " + p1);
		Log.d("Peak Hours: ", "p2s= " + p2);
		Log.d("Peak Hours: ", "p1= " + peakStartInterval);
		Log.d("Peak Hours: ", "p2= " + peakEndInterval);
		Log.d("Peak Hours: ", "n= " + intervalsPerHour);
		Log.d("Peak Hours: ", "i= " + intervalIndex);
		Log.d("Peak Hours: ", "TruckSum= " + truckTotals[currentInterval-1]);
		Log.d("Peak Hours: ", "BusSum= " + busTotals[currentInterval-1]);
	}
	
	/**
	 * PHF is the peak-hour volume divided by the hourly rate of its busiest interval. With
	 * 15-minute intervals (hourFactor 4), a peak hour of 140 and a busiest interval of 50: phf =
	 * 140 / (4 × 50) = 0.70. Variability is then (140 - 50) × 0.70 / (4 × 50²) = 0.0063.
	 */
	void computeRates() {

		// With no vehicles yet the busiest interval is 0, so this branch avoids dividing by zero
		// and reports phf 0.25 with variability 0.
		if(peakIntervalMax != 0) {
			phf = peakRunningSum / (hourFactor*peakIntervalMax);
			// The square is taken in int, so it stays exact only while peakIntervalMax is at most
			// 46340.
			variability = ((double)peakRunningSum - peakIntervalMax) * phf / (hourFactor*(peakIntervalMax*peakIntervalMax));
		} else {
			variability = 0;
			phf = .25;
		}

		// minPhf is the lowest value phf can take, reached when the whole peak-hour volume falls
		// in one interval: 15-minute intervals give 15 / 60 = 0.25.
		minPhf = intervalLength/60.0;
		
		// Four decimals, so 0.7 prints as 0.7000.
		DecimalFormat ratesDecimal = new DecimalFormat("0.0000");
		String phfInfo = ratesDecimal.format(phf);
		String variabilityInfo = ratesDecimal.format(variability);
		String minPhfInfo = ratesDecimal.format(minPhf);
		
		phfText = phfInfo;
		variabilityText = variabilityInfo;
		minPhfText = minPhfInfo;
	}
	
    /**
     * Tracks the busiest single interval across all vehicle types. It must run after intervalsLeft
     * is decremented and before currentInterval advances. With 8 intervals, the first rollover
     * leaves intervalsLeft at 7, giving peakInterval 1, and the times cover the interval still at
     * currentInterval.
     */
    public void updatePeakInterval(){
    	int intervalTotal = laneCount1 + laneCount2 + laneCount3 + laneCount4 + laneCount5 + laneCount6 + laneCount7 + laneCount8 + laneCount9 + laneCount10 + laneCount11 + laneCount12 + truckTotals[currentInterval-1] + busTotals[currentInterval-1];
    	// Strict comparison keeps the earlier interval on a tie, and an interval with no vehicles
    	// never becomes the peak.
    	if(intervalTotal > peakVolume){
    		peakInterval = intervalCount-intervalsLeft;
    		peakVolume = intervalTotal;
    		// currentInterval - 2 and currentInterval - 1 give this interval's start and end, as
    		// in saveIntervalRecord.
    		peakStartTime = formatIntervalTime(startHour, startMinute, currentInterval-2);
    		peakEndTime = formatIntervalTime(startHour, startMinute, currentInterval-1);
    	}
   }
	
	/**
	 * Resets only the car counters; trucks and buses move to a new column instead.
	 */
	void clearLaneCounts(){
		laneCount1 = 0;
		laneCount2 = 0;
		laneCount3 = 0;
		laneCount4 = 0;
		laneCount5 = 0;
		laneCount6 = 0;
		laneCount7 = 0;
		laneCount8 = 0;
		laneCount9 = 0;
		laneCount10 = 0;
		laneCount11 = 0;
		laneCount12 = 0;

							
	}
	
	/**
	 * Returns the clock time reached after adding currentIntervalParameter + 1 intervals to
	 * hour:minute. -1 returns the time unchanged and 0 returns the end of the first interval; 7:50
	 * with 15-minute intervals and parameter 1 gives 8:20. Hours wrap at 24, so 23:50 plus one
	 * 30-minute interval gives 0:20. One subtraction of 60 per step keeps minute below 60 only
	 * while intervalLength is at most 60.
	 */
	public String formatIntervalTime(int hour, int minute, int currentIntervalParameter){
		//Advance the time by one interval length per step
		for(int i = 0; i <= currentIntervalParameter; i++){
			minute+=intervalLength;
			if(minute >= 60){
				minute-=60;
				hour++;
				if(hour >= 24){
					hour -=24;
				}
			}
		}
		String currentIntervalTime;
		if(minute < 10){
			currentIntervalTime = ""+hour+":0"+minute;
		}else{
			currentIntervalTime = ""+hour+":"+minute;
		}
		Log.d("Interval Start Time: ", currentIntervalTime);
		Log.d("startHour:", String.valueOf(startHour));
		Log.d("startHour:", String.valueOf(startMinute));
	
		return currentIntervalTime;
			
	}
	
	//Loads the intent to view the results
	public void openResults() {
		// Id 1 is the notification posted by showCountNotification. finish() removes this
		// activity, so going back from the results does not reopen the count.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		Intent intent = new Intent(this, ListResults.class);
		startActivity(intent);
		finish();
	}
	    
	
    //Slow down the timer speed
    public void slowDown(View view){
    	// The step from 1 gives 0.5, the smallest speed; 0 would make the tick delay divide by
    	// zero.
    	if(speedMultiplier >= 1){
    	speedMultiplier = speedMultiplier-0.5;
        TextView speedDisplay = (TextView)findViewById(R.id.timer_speed);
        speedDisplay.setText("Speed: x"+speedMultiplier);
    	}
    }
    
    //Speed up the timer speed
    public void speedUp(View view){
    	// 19.5 steps to 20, the highest speed, which gives a 50 ms tick.
    	if(speedMultiplier < 20){
    	speedMultiplier = speedMultiplier+0.5;
        TextView speedDisplay = (TextView)findViewById(R.id.timer_speed);
        speedDisplay.setText("Speed: x"+speedMultiplier);
    	}
    }
    
    /**
     * Rebuilds truckTotals and busTotals for intervals 1 to currentInterval from the per-lane
     * arrays.
     */
    public void updateIntervalTotals(){
    	for(int i = 0; i <= currentInterval-1; i++){
    		truckTotals[i] = truckCounts[0][i]+truckCounts[1][i]+truckCounts[2][i]+truckCounts[3][i]+truckCounts[4][i]+truckCounts[5][i]+truckCounts[6][i]+truckCounts[7][i]+truckCounts[8][i]+truckCounts[9][i]+truckCounts[10][i]+truckCounts[11][i];
    	    busTotals[i] = busCounts[0][i] +busCounts[1][i]+busCounts[2][i]+busCounts[3][i]+busCounts[4][i]+busCounts[5][i]+busCounts[6][i]+busCounts[7][i]+busCounts[8][i]+busCounts[9][i]+busCounts[10][i]+busCounts[11][i];

    	}
    }
	
	//Request permission to write to external storage
	protected void requestStoragePermission() {
		// 112 is the request code the permission result comes back with.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				112);
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				112);
	}

    //Traffic count in progress notification
	public void showCountNotification() {
		// Posts the in-progress notification under id 1, which openResults cancels.
		// setAutoCancel(false) keeps it after a tap.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Intent dummyActivity = new Intent(getApplicationContext(), DummyActivity.class);
		// Tapping the notification opens DummyActivity; FLAG_UPDATE_CURRENT replaces the extras of
		// an existing matching PendingIntent.
		PendingIntent fillerIntent = PendingIntent.getActivity(this, 0, dummyActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification.Builder notificationBuilder = new Notification.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		
		notificationBuilder.setAutoCancel(false);
		notificationBuilder.setContentTitle("Rush Hour");
		notificationBuilder.setContentText("Count in Progress: " + fileName)
				.setContentIntent(fillerIntent).setWhen(System.currentTimeMillis());
				dummyActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
				// Notification.Builder.build() exists from API 16 on, so older versions post
				// nothing.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				{
		notificationManager.notify(1, notificationBuilder.build());
		// DummyActivity is also launched straight away.
		startActivity(dummyActivity);
		}	
	}

    //Save the interval record in real time
	public void saveIntervalRecord(){
		//Run computations... (Sum data and save)
		truckTotals[currentInterval-1] = truckCounts[0][currentInterval-1]+truckCounts[1][currentInterval-1]+truckCounts[2][currentInterval-1]+truckCounts[3][currentInterval-1]+truckCounts[4][currentInterval-1]+truckCounts[5][currentInterval-1]+truckCounts[6][currentInterval-1]+truckCounts[7][currentInterval-1]+truckCounts[8][currentInterval-1]+truckCounts[9][currentInterval-1]+truckCounts[10][currentInterval-1]+truckCounts[11][currentInterval-1];
		busTotals[currentInterval-1] = busCounts[0][currentInterval-1]+busCounts[1][currentInterval-1]+busCounts[2][currentInterval-1]+busCounts[3][currentInterval-1]+busCounts[4][currentInterval-1]+busCounts[5][currentInterval-1]+busCounts[6][currentInterval-1]+busCounts[7][currentInterval-1]+busCounts[8][currentInterval-1]+busCounts[9][currentInterval-1]+busCounts[10][currentInterval-1]+busCounts[11][currentInterval-1];
		// Int Total and Int Avg cover cars only; trucks and buses get their own sections. The
		// average spreads the total over the twelve movements: 25 gives 2.08.
		int totalCount = laneCount1 + laneCount2 + laneCount3 + laneCount4 + laneCount5 + laneCount6 + laneCount7 + laneCount8 + laneCount9 + laneCount10 + laneCount11 + laneCount12;
		this.totalCount += totalCount;													// The count's total, which saveSummary averages
		
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String averageCount = decimalFormat.format((double)totalCount/12);

		// For interval 3, starting 7:00 with 15-minute intervals, this gives 7:30 to 7:45.
		String startTime = formatIntervalTime(startHour, startMinute, currentInterval-2);
		String endTime = formatIntervalTime(startHour, startMinute, currentInterval-1);
		// The row starts with CRLF so it lands on its own line below the header. Last Hour is
		// runningSum as left by computePeakHour, which therefore runs before this.
		String intervalRow = "\r\n"+currentInterval+", "+startTime+" to "+endTime+", "+laneCount1+", "+laneCount2+", "+laneCount3+", "+laneCount4+", "+laneCount5+", "+laneCount6+", "+laneCount7+", "+laneCount8+", "+laneCount9+", "+laneCount10+", "+laneCount11+", "+laneCount12+", "+totalCount+", "+averageCount+", "+runningSum;

        //Create the folder
        File rhtcFolder = new File(outputDir);
        // The folder and sanitized file name are rebuilt the same way in every save method, so all
        // sections land in the file created in onCreate; changing one copy without the others
        // splits the output. The characters \ / : * ? " < > | are dropped, so "Main/1st" becomes
        // "Main1st".
        rhtcFolder.mkdirs();
        //Remove invalid characters from file name
        String fileNameSanitize = fileName.replaceAll("[\\\\/:*?\"<>|]", "");
        //Create the file
        File exportFile = new File(rhtcFolder, fileNameSanitize+".txt");
        
        try{
			// The true flag opens the file for append.
			FileWriter writer = new FileWriter(exportFile, true);										//Open CSV file for appending additional data
			writer.append(intervalRow);
			writer.close();																				//Close CSV export file
			// The toast shows only when the write succeeded.
			Toast.makeText(getApplicationContext(), "Data Saved",Toast.LENGTH_SHORT).show();
		} catch (IOException e){
			e.printStackTrace();																		//Catch exception if can't save file
			Toast.makeText(getApplicationContext(), "Data Not Saved",Toast.LENGTH_SHORT).show();

        }
    }
	
	/**
	 * Appends the peak interval, peak hour, PHF and flow lines. It reads the texts set by
	 * computePeakHour and computeRates, so it must run after them.
	 */
	public void saveSummary(){
		String peakSummary = "\r\nThe peak interval was: "+peakInterval+" With "+peakVolume+" Vehicles\r\nFrom "+peakStartTime+" to "+ peakEndTime;
		summaryText = "\r\nThe PHF calculated is " + phfText + " (minimum " + minPhfText + ") with a variability of " + variabilityText;
		double aveCount = (double)totalCount / intervalCount;
		
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// The hourly rate is the per-interval average times hourFactor: 30 per 15-minute interval
		// gives 120 per hour.
		String averageInfo = "\r\nThe average traffic flow was " + decimalFormat.format(aveCount) + " vehicles per interval (" + decimalFormat.format(aveCount*hourFactor) + " vehicles per hour).";

        //Create the folder
        File rhtcFolder = new File(outputDir);
        rhtcFolder.mkdirs();
        //Remove invalid characters from file name
        String fileNameSanitize = fileName.replaceAll("[\\\\/:*?\"<>|]", "");
        //Create the file
        File exportFile = new File(rhtcFolder, fileNameSanitize+".txt");
        
	    try {
	        FileWriter writer = new FileWriter(exportFile, true);										//Open CSV file for appending additional data
	        writer.append(peakSummary);
	        writer.append(peakHourText);
	        writer.append(summaryText);
	        writer.append(averageInfo);
	        writer.close();																				//Close CSV export file
	    } catch (IOException e) {
	    	e.printStackTrace();																		//Catch exception if can't save file
	    }
	    
	}
	
	
	/**
	 * Appends a Trucks section with one row per interval reached, 1 to currentInterval, including
	 * an interval cut short by the end button.
	 */
	public void saveTruckData(){
		
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		
			
        try{
        //Create the folder
        File rhtcFolder = new File(outputDir);
        rhtcFolder.mkdirs();
        //Remove invalid characters from file name
        String fileNameSanitize = fileName.replaceAll("[\\\\/:*?\"<>|]", "");
        //Create the file
        File exportFile = new File(rhtcFolder, fileNameSanitize+".txt");
		FileWriter writer = new FileWriter(exportFile, true);
        int truckTotalsSum = 0;
        writer.append("\r\n\r\nTrucks:");
        for(int i=0; i<=currentInterval-1; i++){
        	// i - 1 and i give the start and end of interval i + 1, so row 1 runs from the count
        	// start to one interval later.
        	String startTime = formatIntervalTime(startHour, startMinute, i-1);
    		String endTime = formatIntervalTime(startHour, startMinute, i);

        	truckTotals[i] = truckCounts[0][i]+truckCounts[1][i]+truckCounts[2][i]+truckCounts[3][i]+truckCounts[4][i]+truckCounts[5][i]+truckCounts[6][i]+truckCounts[7][i]+truckCounts[8][i]+truckCounts[9][i]+truckCounts[10][i]+truckCounts[11][i];
        	truckTotalsSum+=truckTotals[i];
    		writer.append("\r\n"+(i+1)+", "+startTime+" to "+endTime+", "+truckCounts[0][i]+", "+truckCounts[1][i]+", "+truckCounts[2][i]+", "+truckCounts[3][i]+", "+truckCounts[4][i]+", "+truckCounts[5][i]+", "+truckCounts[6][i]+", "+truckCounts[7][i]+", "+truckCounts[8][i]+", "+truckCounts[9][i]+", "+truckCounts[10][i]+", "+truckCounts[11][i]+", "+truckTotals[i]);
        }

        // Divided by the intervals reached, not intervalCount. currentInterval is at least 1, so
        // there is no division by zero.
        double truckAvg = (double)truckTotalsSum/currentInterval;

        writer.append("\r\nThe Average Number of Trucks Per Interval Was "+decimalFormat.format(truckAvg)+" trucks");
        writer.close();
		} catch (IOException e){
			e.printStackTrace();																		//Catch exception if can't save file
		}
		
	}
	
	/**
	 * Same layout as saveTruckData, for buses.
	 */
	public void saveBusData(){
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		
        try{
        //Create the folder
        File rhtcFolder = new File(outputDir);
        rhtcFolder.mkdirs();
        //Remove invalid characters from file name
        String fileNameSanitize = fileName.replaceAll("[\\\\/:*?\"<>|]", "");
        //Create the file
        File exportFile = new File(rhtcFolder, fileNameSanitize+".txt");
		FileWriter writer = new FileWriter(exportFile, true);
        int busTotalsSum = 0;
        writer.append("\r\n\r\nBuses:");

        for(int i=0; i<=currentInterval-1; i++){
        	String startTime = formatIntervalTime(startHour, startMinute, i-1);
    		String endTime = formatIntervalTime(startHour, startMinute, i);
    		
   		   	busTotals[i] = busCounts[0][i]+busCounts[1][i]+busCounts[2][i]+busCounts[3][i]+busCounts[4][i]+busCounts[5][i]+busCounts[6][i]+busCounts[7][i]+busCounts[8][i]+busCounts[9][i]+busCounts[10][i]+busCounts[11][i];
        	busTotalsSum+=busTotals[i];
   		   	writer.append("\r\n"+(i+1)+", "+startTime+" to "+endTime+", "+busCounts[0][i]+", "+busCounts[1][i]+", "+busCounts[2][i]+", "+busCounts[3][i]+", "+busCounts[4][i]+", "+busCounts[5][i]+", "+busCounts[6][i]+", "+busCounts[7][i]+", "+busCounts[8][i]+", "+busCounts[9][i]+", "+busCounts[10][i]+", "+busCounts[11][i]+", "+busTotals[i]);
        }

        double busAvg = (double)busTotalsSum/currentInterval;

        writer.append("\r\nThe Average Number of Buses Per Interval Was "+decimalFormat.format(busAvg)+" buses");
        writer.close();
		} catch (IOException e){
			e.printStackTrace();																		//Catch exception if can't save file
		}
        
	}

	//Vibration code (if enabled by user)
	public void vibrate()
	{
	  // vibrationOn is checked again here, so a call with vibration off does nothing; the pulse
	  // lasts 80 ms.
	  if(vibrationOn)
	     {
	     Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
	     v.vibrate(80);
	     }
	}
	
	//Refresh the count displays
	public void refreshCountDisplay()
	{	    	    	
        // Shows the selected vehicle type's counts for the current interval. After a rollover,
        // trucks and buses read the new, zero column.
        if(vehicleType == 2){
        	//Count button 1 = SBR
        	countDisplay1.setText(""+truckCounts[0][currentInterval-1]);
			//Count button 2 = SB
        	countDisplay2.setText(""+truckCounts[1][currentInterval-1]);
			//Count button 3 = SBL
        	countDisplay3.setText(""+truckCounts[2][currentInterval-1]);
        	//Count button 4 = WBR
        	countDisplay4.setText(""+truckCounts[3][currentInterval-1]);
			//Count button 5 = WB
        	countDisplay5.setText(""+truckCounts[4][currentInterval-1]);
			//Count button 6 = WBL
        	countDisplay6.setText(""+truckCounts[5][currentInterval-1]);
			//Count button 7 = NBR
        	countDisplay7.setText(""+truckCounts[6][currentInterval-1]);
			//Count button 8 = NB
        	countDisplay8.setText(""+truckCounts[7][currentInterval-1]);
        	//Count button 9 = NBL
        	countDisplay9.setText(""+truckCounts[8][currentInterval-1]);
			//Count button 10 = EBR
        	countDisplay10.setText(""+truckCounts[9][currentInterval-1]);
			//Count button 11 = EB
        	countDisplay11.setText(""+truckCounts[10][currentInterval-1]);
			//Count button 12 = EBL
        	countDisplay12.setText(""+truckCounts[11][currentInterval-1]);
        }
        else if(vehicleType == 3){
            //Count button 1 = SBR
        	countDisplay1.setText(""+busCounts[0][currentInterval-1]);
            //Count button 2 = SB
        	countDisplay2.setText(""+busCounts[1][currentInterval-1]);
            //Count button 3 = SBL
        	countDisplay3.setText(""+busCounts[2][currentInterval-1]);
            //Count button 4 = WBR
        	countDisplay4.setText(""+busCounts[3][currentInterval-1]);
            //Count button 5 = WB
        	countDisplay5.setText(""+busCounts[4][currentInterval-1]);
            //Count button 6 = WBL
        	countDisplay6.setText(""+busCounts[5][currentInterval-1]);
            //Count button 7 = NBR
        	countDisplay7.setText(""+busCounts[6][currentInterval-1]);
            //Count button 8 = NB
        	countDisplay8.setText(""+busCounts[7][currentInterval-1]);
            //Count button 9 = NBL
        	countDisplay9.setText(""+busCounts[8][currentInterval-1]);
            //Count button 10 = EBR
        	countDisplay10.setText(""+busCounts[9][currentInterval-1]);
            //Count button 11 = EB
        	countDisplay11.setText(""+busCounts[10][currentInterval-1]);
            //Count button 12 = EBL
        	countDisplay12.setText(""+busCounts[11][currentInterval-1]);
        }else if(vehicleType == 1){
        	//Count button 1 = SBR
        	countDisplay1.setText(""+laneCount1);
        	//Count button 2 = SB
        	countDisplay2.setText(""+laneCount2);
			//Count button 3 = SBL
        	countDisplay3.setText(""+laneCount3);
			//Count button 4 = WBR
        	countDisplay4.setText(""+laneCount4);
			//Count button 5 = WB
        	countDisplay5.setText(""+laneCount5);
			//Count button 6 = WBL
        	countDisplay6.setText(""+laneCount6);
			//Count button 7 = NBR
        	countDisplay7.setText(""+laneCount7);
			//Count button 8 = NB
        	countDisplay8.setText(""+laneCount8);
			//Count button 9 = NBL
        	countDisplay9.setText(""+laneCount9);
        	//Count button 10 = EBR
        	countDisplay10.setText(""+laneCount10);
        	//Count button 11 = EB
        	countDisplay11.setText(""+laneCount11);
			//Count button 12 = EBL
        	countDisplay12.setText(""+laneCount12);
        }
	}
}
