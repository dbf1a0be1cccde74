/*
 * Builds the app's settings screen from an XML preference resource and keeps a second, private
 * SharedPreferences file named "prefs" in step with it. Checkbox listeners write boolean flags to
 * that file and enable or disable dependent lists. saveTrickAndPosition and
 * saveTransparencyAndPosition copy the string values of the list preferences from the default
 * preferences into "prefs" as integers, and onResume, onPause and the back key run these copies.
 * Other entries open an image crop picker that writes to a temp file, rename the picture folder to
 * hide it from the gallery, start a feedback email, or open a store page. An ad banner is loaded
 * on creation, and a toast appears whenever an ad arrives.
 */
package an.droid.kit.sneaky_cam;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * Acts as its own AdListener, so the banner's callbacks land in this class; its
 * OnPreferenceClickListener method returns false.
 */
public class QuickPrefsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, AdListener{
	/**
	 * Holds the app's default SharedPreferences, fetched again in each save method; the list
	 * preferences keep their chosen values there as strings.
	 */
	SharedPreferences prefs;
	SharedPreferences prefs2;
	private static final int SELECT_PHOTO = 100;
	/**
	 * File name of the crop target that getTempFile creates in the sneakycam data folder on
	 * external storage.
	 */
	public static final String TEMP_PHOTO_FILE = "port.jpg";
	public static final String TEMP_PHOTO_FILE_LAND = "land.jpg";
	
	/**
	 * Sole recipient placed in EXTRA_EMAIL of the feedback intent.
	 */
	private String emailAdd = "support@example.com";
	/**
	 * Handles to the preferences of the XML screen, looked up by key in onCreate; the listeners
	 * and onResume use them to toggle each other's enabled state.
	 */
	CheckBoxPreference cbpcust, cbpfc, cbphide, cbpmsg, cbpvib, cbppt, cbpawake,cbpscf;
	ListPreference trick, transp, posn, transpe;
	Preference trickcust, aboutpref, tit, ratepref, contactpref, umanpref;
	/**
	 * Copies of flags read from the "prefs" file in onCreate; pt is read again in onResume,
	 * onPause and on the back key because the pt checkbox listener rewrites it.
	 */
	public boolean trickpref, noc, fc, sigh, msg, vib, pt, scf;
	/**
	 * Integers read from "prefs" in onCreate; sizer holds the stored posn value, default 3.
	 */
	public int alpha, alphae, sizer;
	String trickValue, transValue, posnValue, transpeValue;
	/**
	 * Static, so the last trick value (f) and transparency value (ti) set by the save methods
	 * belong to the class rather than to one instance of this activity.
	 */
	public static int f = 0, ti = 0; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before any content is set, as requestWindowFeature requires; calling it after
		// content is added makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.config);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(this);
		adView.loadAd(new AdRequest());
		
		// Each read uses the private "prefs" file (mode 0) with the default shown, which applies
		// until the matching listener first writes the key.
		sigh = getSharedPreferences("prefs", 0).getBoolean("sigh",false);
		trickpref = getSharedPreferences("prefs", 0).getBoolean("trickpref",true);
		vib = getSharedPreferences("prefs", 0).getBoolean("vib",true);
		scf = getSharedPreferences("prefs", 0).getBoolean("scf",true);
		msg = getSharedPreferences("prefs", 0).getBoolean("msg",true);
		noc = getSharedPreferences("prefs", 0).getBoolean("noc",false);
		pt = getSharedPreferences("prefs", 0).getBoolean("pt",false);
		// This flag is true only until the dialog below has been shown once.
		boolean firstrun2010q = getSharedPreferences("prefs", 0).getBoolean("firstrun2010q", true);
		if (firstrun2010q) {
			AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
			myDialog.setTitle("Just another sec!");
			myDialog
					.setMessage("\nPlease support the app by rating us.\nYour ratings will encourage us to do better.\n\nIf you find an error with something, PLEASE contact us before rating. We will make sure that you are satisfied with our app.\n\nHave fun and use app responsibly\nCheers!");
			myDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Ok opens the store page first, then queues the same toast five times; toasts
					// show one after another, so the notice stays up for five long durations.
					launchMarket();
					Toast toast = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast.show();
					Toast toast2 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast2.show();
					Toast toast3 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast3.show();
					Toast toast4 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast4.show();
					Toast toast5 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast5.show();
				}
			});
			myDialog.setPositiveButton("Later", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Toast toast = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast.show();
					Toast toast2 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast2.show();
					Toast toast3 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast3.show();
					Toast toast4 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast4.show();
					Toast toast5 = Toast.makeText(getBaseContext(), "IMPORTANT:Check and un-check Preview Type once!", Toast.LENGTH_LONG);
			     	toast5.show();
				}
			});
			myDialog.show();
			// The flag is cleared right after show() rather than in a button handler, so the
			// dialog does not come back even if it is dismissed without a choice.
			getSharedPreferences("prefs", 0).edit().putBoolean("firstrun2010q",false).commit();
		}
		
		// Loads the preference hierarchy; every findPreference call below depends on it and
		// returns null for a key missing from the resource.
		addPreferencesFromResource(R.xml.preferences);
		
		alpha = getSharedPreferences("prefs", 0).getInt("alpha",1);
		alphae = getSharedPreferences("prefs", 0).getInt("alphae",1);
		sizer = getSharedPreferences("prefs", 0).getInt("posn",3);
		// img defaults to 20 here, while onResume and onPause use 90 and 10 as defaults.
		f = getSharedPreferences("prefs", 0).getInt("img",20);

		tit = findPreference("tit");

		trick = (ListPreference) findPreference("trick");
		// Reads the current value and discards it; returning true lets the new choice be saved to
		// the default preferences.
		trick.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				trick.getValue();
				return true;
			}
		});   
		
		cbpcust = (CheckBoxPreference) findPreference("scs");
		// A change listener runs before the checkbox stores its new state, so isChecked() gives
		// the state before the click. If the box was checked, the trick list is enabled, trick and
		// position are copied into "prefs" and trickpref becomes true. If it was unchecked, the
		// list is disabled, trickpref becomes false and img is set to 90, which makes onResume,
		// onPause and the back key skip saveTrickAndPosition.
		cbpcust.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbpcust.isChecked() == true) {
					trick.setEnabled(true);
					saveTrickAndPosition();
					getSharedPreferences("prefs", 0).edit().putBoolean("trickpref",true).commit();	
				}
				
				if (cbpcust.isChecked() == false) {
					trick.setEnabled(false);
					getSharedPreferences("prefs", 0).edit().putBoolean("trickpref", false).commit();	
					getSharedPreferences("prefs", 0).edit().putInt("img",90).commit();
				}

				return true;
			}
		});
		
		cbpmsg = (CheckBoxPreference) findPreference("msg");
		// Writes the inverse of the state before the click, so "msg" in prefs ends up equal to the
		// new checkbox state; the vib listener below works the same way.
		cbpmsg.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbpmsg.isChecked() == true) {
					getSharedPreferences("prefs", 0).edit().putBoolean("msg",false).commit();
				}
				
				if (cbpmsg.isChecked() == false) {
					getSharedPreferences("prefs", 0).edit().putBoolean("msg", true).commit();	
				}

				return true;
			}
		});
		
		cbpvib = (CheckBoxPreference) findPreference("vib");
		cbpvib.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbpvib.isChecked() == true) {
					getSharedPreferences("prefs", 0).edit().putBoolean("vib",false).commit();
				}
				
				if (cbpvib.isChecked() == false) {
					getSharedPreferences("prefs", 0).edit().putBoolean("vib", true).commit();	
				}

				return true;
			}
		});
		
		cbpscf = (CheckBoxPreference) findPreference("scf");
		// Uses the same inversion for "scf", and also disables the hide checkbox while scf is
		// turned off and enables it while scf is turned on. cbphide is assigned further down, but
		// no click can reach this listener before onCreate has returned.
		cbpscf.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbpscf.isChecked() == true) {
					cbphide.setEnabled(false);
					getSharedPreferences("prefs", 0).edit().putBoolean("scf",false).commit();
				}
				
				if (cbpscf.isChecked() == false) {
					cbphide.setEnabled(true);
					getSharedPreferences("prefs", 0).edit().putBoolean("scf", true).commit();	
				}

				return true;
			}
		});
		
		cbpawake = (CheckBoxPreference) findPreference("awake");
		// Stores sigh as the inverse of the state before the click, which equals the new awake
		// state.
		cbpawake.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbpawake.isChecked() == false) {
					getSharedPreferences("prefs", 0).edit().putBoolean("sigh", true).commit();
				}
				
				if (cbpawake.isChecked() == true) {
					getSharedPreferences("prefs", 0).edit().putBoolean("sigh", false).commit();
				}

				return true;
			}
		});
		
		trickcust = findPreference("cust");
		trickcust.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			int w,h;
			@Override
			public boolean onPreferenceClick(Preference preference) {
						
				// Orders the sides so that w is the shorter and h the longer, giving portrait
				// dimensions in any rotation: a 1280x720 landscape display gives w=720, h=1280.
				if (getWindowManager().getDefaultDisplay().getWidth() < getWindowManager().getDefaultDisplay().getHeight()) {
					 w = getWindowManager().getDefaultDisplay().getWidth();
					 h = getWindowManager().getDefaultDisplay().getHeight();
				} else {
					 h = getWindowManager().getDefaultDisplay().getWidth();
					 w = getWindowManager().getDefaultDisplay().getHeight();
				}
				
				// The crop extras ask the picker for a w by h JPEG with the same aspect ratio, and
				// EXTRA_OUTPUT points it at the file from getTempUri(0); that URI is null when
				// external storage is not mounted.
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				photoPickerIntent.putExtra("crop", "true");
				photoPickerIntent.putExtra("outputX", w);
				photoPickerIntent.putExtra("outputY", h);
				photoPickerIntent.putExtra("aspectX", w);
				photoPickerIntent.putExtra("aspectY", h);
				photoPickerIntent.putExtra("scale", true);
				photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());	
				photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(0));
				// Uses request code 99; onActivityResult only passes the result on to super, and
				// the image reaches the temp file through EXTRA_OUTPUT.
				startActivityForResult(photoPickerIntent, 99);
				return true;
			}
		});

		
		transp = (ListPreference) findPreference("trans");
		// Accepts any choice; saveTransparencyAndPosition copies the value into "prefs" on resume
		// and pause.
		transp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {	
				return true;
			}
		});   
		
		transpe = (ListPreference) findPreference("transpe");
		transpe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {	
				return true;
			}
		});   
		
		// Accepts any choice; both save methods write posn from this same default-preferences key,
		// so they store the same value.
		posn = (ListPreference) findPreference("posn");
		posn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {	
				return true;
			}
		});   

		cbppt = (CheckBoxPreference) findPreference("pt");
		// Keyed on the state before the click. If the box was checked, pt becomes false, the
		// transparency and position lists are enabled and transpe is disabled. If it was
		// unchecked, pt becomes true, the enabling is reversed and a warning dialog appears.
		// onResume applies the same mapping from the stored pt.
		cbppt.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				if (cbppt.isChecked() == true) {
					transp.setEnabled(true);
					posn.setEnabled(true);
					transpe.setEnabled(false);
					saveTrickAndPosition();
					getSharedPreferences("prefs", 0).edit().putBoolean("pt",false).commit();	
				}
				
				if (cbppt.isChecked() == false) {
					transp.setEnabled(false);
					posn.setEnabled(false);
					transpe.setEnabled(true);
					AlertDialog.Builder myDialog = new AlertDialog.Builder(
							QuickPrefsActivity.this);
					myDialog.setTitle("Warning");
					myDialog
							.setMessage("If Transparent screen mode is set. The picture clicked will be in wrong orientation.\nYou can manually change the orientation in the gallery");
					// The Ok handler is empty; the button only closes the dialog.
					myDialog.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
					myDialog.show();
					getSharedPreferences("prefs", 0).edit().putBoolean("pt", true).commit();	
				}
				return true;
			}
		});   

		
		 
		cbphide = (CheckBoxPreference) findPreference("hide");

		// The hide listener is attached only when scf was true at creation; otherwise toggling the
		// hide box touches no files from here.
		if(scf == true){
		cbphide.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean success = false;
				
				// An unchecked box before the click means hiding. A .nomedia file is created
				// inside Sneaky_Cam first so that it moves with the folder, and then the folder is
				// renamed to .Sneaky_Cam.
				if (cbphide.isChecked() == false) {
					File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Sneaky_Cam");	
					File nomedia = new File(Environment.getExternalStorageDirectory() + "/Sneaky_Cam", "/.nomedia");			
					
					try {
						nomedia.createNewFile();
					} catch (IOException e) {
						// The exception text is appended to the toast, and the rename below is
						// still attempted.
						Toast toast = Toast.makeText(getBaseContext(), "SD Card Unavailable. Try again later!"+e, Toast.LENGTH_SHORT);
				     	toast.show();	
					}
					
					// Renaming to a dot-folder hides the pictures from the gallery
					File file2 = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".Sneaky_Cam");
					success = file.renameTo(file2);
					 if (success) {
						 Toast toast = Toast.makeText(getBaseContext(), "All pictures Hidden!", Toast.LENGTH_SHORT);
					     	toast.show();					 	
					 // Asks the media scanner to rescan the storage root so the gallery picks up
					 // the change.
					 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
					 }
					 
					 if (!success) {
						 Toast toast = Toast.makeText(getBaseContext(), "Picture hiding unsuccessful!", Toast.LENGTH_SHORT);
					     	toast.show();					 
					 }
				}

				if (cbphide.isChecked() == true) {
					
					File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".Sneaky_Cam");	
					File file2 = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Sneaky_Cam");	
					
					// Unhiding renames .Sneaky_Cam back to Sneaky_Cam; the .nomedia delete comes
					// after it because its path uses the visible folder name.
					success = file.renameTo(file2);
					
					boolean nomediaDeleted = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Sneaky_Cam"+ "/" + ".nomedia").delete();
					 if (!nomediaDeleted) {
						 Toast toast = Toast.makeText(getBaseContext(), "SD Card Unavailable. Try again when external storage is available!", Toast.LENGTH_SHORT);
					     	toast.show();					 	
					 }
					if (success) {
						 Toast toast = Toast.makeText(getBaseContext(), "All pictures Visible in gallery!", Toast.LENGTH_SHORT);
					     	toast.show();					 	
					 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
					 }
					 if (!success) {
						 Toast toast = Toast.makeText(getBaseContext(), "Unsuccessful!", Toast.LENGTH_SHORT);
					     	toast.show();					 
					 }
					
					
				}

				// Returns true whether or not the file operations succeeded, so the checkbox state
				// changes either way.
				return true;
			}
		});
		}
		
		aboutpref = findPreference("about");
		aboutpref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						      Intent myIntent = new Intent(QuickPrefsActivity.this,
						                AboutUs.class);
						        // Opens AboutUs inside this app.
						        startActivity(myIntent);
						return true;
					}

				});
		
		umanpref = findPreference("userman");
		umanpref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Opens the store listing of the separate package named in
						// launchPlusMarket.
						launchPlusMarket();
						return true;
					}

				});
		
		contactpref = findPreference("contact");
		contactpref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						//-------------------------Feedback Information
				    	String[] emailaddress = {emailAdd};
				    	
				    	String versionName = null;
						try {
							// versionName stays null if the lookup fails, and string concatenation
							// then puts "null" into the message.
							versionName = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

				    	String device=Build.MODEL; //Product model name
				    	String av=Build.VERSION.RELEASE; //OS Version; 
				    	String ss=Build.MANUFACTURER; //Manufacturer of device

				    	// The body lines read Device, Android Version and Sneaky Cam Version,
				    	// built from Build fields and the package version.
				    	String message = ("\nDevice:"+ss+" "+device+"\nAndroid Version:"+av+"\nSneaky Cam Version:"+versionName+"\n\n");
				    	
				    	
				    	 //Initialise the Email Intent
				    	 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				    	 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,emailaddress);
				    	 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback-Sneaky Cam");
				    	 emailIntent.setType("text/plain");
				    	 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,message);
				    	 // startActivity throws ActivityNotFoundException when no installed app
				    	 // handles ACTION_SEND with text/plain; this call has no catch around it.
				    	 startActivity(emailIntent);
						return true;
					}

				});
		
		ratepref = findPreference("rate");
		ratepref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						
		                launchMarket();
						return true;
						
					}

				});
		
	}

	
	/**
	 * Opens this app's own store page through the market: scheme; when no app handles that scheme,
	 * startActivity throws ActivityNotFoundException and a toast is shown instead.
	 */
	private void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"Couldn't connect to the store right now. Try again later.",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Works like launchMarket but targets a fixed package id rather than getPackageName().
	 */
	private void launchPlusMarket() {
		Uri uri = Uri.parse("market://details?id=an.droid.kit.sneaky_cam_pluss");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"Couldn't connect to the store right now. Try again later.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the trick and position choices from the default preferences, where ListPreference
	 * keeps them as strings, into "prefs" as ints under img and posn, and sets the static f. With
	 * trick "3" and posn "2" stored, img becomes 3 and posn 2; missing keys fall back to "1". A
	 * non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	private void saveTrickAndPosition() {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		trickValue = prefs.getString("trick", "1");
		
		posnValue = prefs.getString("posn", "1");
		
	    int u = Integer.valueOf(posnValue);
	    f = Integer.valueOf(trickValue);
	    
	    // Each put uses its own editor and commit, so the two keys are written in two separate
	    // synchronous writes.
	    getSharedPreferences("prefs", 0).edit().putInt("img",f).commit();
	    getSharedPreferences("prefs", 0).edit().putInt("posn",u).commit();
		
	}
	
	/**
	 * Follows the same pattern for transparency: trans (default "2") goes to alpha and the static
	 * ti, transpe (default "1") to alphae, and posn (default "1") to posn. With trans "4", transpe
	 * "1" and posn "2" stored, the result is alpha=4, alphae=1, posn=2.
	 */
	private void saveTransparencyAndPosition() {
		
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);

		transValue = prefs.getString("trans", "2");
		
		posnValue = prefs.getString("posn", "1");
		
			transpeValue = prefs.getString("transpe", "1");
		
	    	  ti = Integer.parseInt(transValue);	
	  		int iti = Integer.valueOf(transpeValue);	
	  		int u = Integer.valueOf(posnValue);

			getSharedPreferences("prefs", 0).edit().putInt("alpha",ti).commit();
		    getSharedPreferences("prefs", 0).edit().putInt("posn",u).commit();
		    getSharedPreferences("prefs", 0).edit().putInt("alphae",iti).commit();
		
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		pt = getSharedPreferences("prefs", 0).getBoolean("pt",false);
		// trickpref holds the value read in onCreate; the scs listener writes the file but not
		// this field.
		if(trickpref == true){
			trick.setEnabled(true);
		}
		
		if(trickpref == false){
			trick.setEnabled(false);
			
		}
				
	      // pt true enables only transpe; pt false enables transp and posn, matching what the pt
	      // listener sets.
	      if(pt == true){
			transpe.setEnabled(true);

			posn.setEnabled(false);
			transp.setEnabled(false);
		} else{
			transpe.setEnabled(false);	
			posn.setEnabled(true);
			transp.setEnabled(true);
		}
	      
		// An img of 90, which is also the default when the key is absent, skips the trick copy, so
		// the 90 written by the scs listener is kept.
		int imagi = getSharedPreferences("prefs", 0).getInt("img",90);
		if(imagi != 90){
			saveTrickAndPosition(); 
		}
		
		saveTransparencyAndPosition();
		
	}
	
	@Override
	protected void onPause() {
		// Repeats the copies from onResume so choices made here reach "prefs" when the screen is
		// left; here a missing img defaults to 10, which does trigger the trick copy.
		super.onPause();
		pt = getSharedPreferences("prefs", 0).getBoolean("pt",false);

		
		int imagi = getSharedPreferences("prefs", 0).getInt("img",10);
		if(imagi != 90){
			saveTrickAndPosition(); 
		}
		
		saveTransparencyAndPosition();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Handles only the first BACK event and ignores key repeats; returning true stops the
            // default back handling from also running.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            	
    			pt = getSharedPreferences("prefs", 0).getBoolean("pt",false);
                    // pt picks the camera activity: CameraAPPActivity when false,
                    // CameraAPPActivity2 when true. Both paths first save the trick under the same
                    // img check as onPause, then finish this screen.
                    if(pt == false){
                    	
                    	int imagi = getSharedPreferences("prefs", 0).getInt("img",10);
    					if(imagi != 90){
    						saveTrickAndPosition(); 
    					}
                            finish();
                            startActivity(getIntent(this, CameraAPPActivity.class));
                    }else {
                    	int imagi = getSharedPreferences("prefs", 0).getInt("img",10);
    					if(imagi != 90){
    						saveTrickAndPosition(); 
    					}
                            finish();
                            startActivity(getIntent(this, CameraAPPActivity2.class));
                                          
                    }
            return true;
            } else {
                    return super.onKeyDown(keyCode, event);
            }
    }
	 
	 /**
	  * Builds an explicit intent with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing
	  * instance of cls in the task to the front instead of creating a new one.
	  */
	 protected static Intent getIntent(final Context context, final Class cls) {

         final Intent addTt = new Intent(context, cls);
         addTt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         return addTt;

 	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	public Uri getTempUri(int i) {

		File f = getTempFile(i);
		return f == null ? null : Uri.fromFile(f);

	}

	

	/**
	 * Returns null when external storage is not mounted; otherwise makes sure the sneakycam
	 * folder, port.jpg and a .nomedia marker exist and returns port.jpg. The switch handles only i
	 * = 0 and picks the same file as the default, so every i gives port.jpg.
	 */
	public File getTempFile(int i) {

		File f = null;

		if (isSDCARDMounted()) {

			f = new File(Environment.getExternalStorageDirectory() + "/data/sneakycam", TEMP_PHOTO_FILE);
			File nomedia = new File(Environment.getExternalStorageDirectory() + "/data/sneakycam", "/.nomedia");
			
			switch (i) {

			case 0:
				f = new File(Environment.getExternalStorageDirectory() + "/data/sneakycam", TEMP_PHOTO_FILE);
				
				break;

			}

			try {

				// mkdirs must run first because createNewFile throws IOException when the parent
				// folder is missing; createNewFile leaves an existing file untouched, and any
				// IOException is ignored while the File is returned anyway.
				new File(Environment.getExternalStorageDirectory() + "/data/sneakycam").mkdirs();

				f.createNewFile();
				nomedia.createNewFile();

			} catch (IOException e) {

			}

		}

		return f;

	}
	
	/**
	 * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
	 */
	public boolean isSDCARDMounted(){

	       String status = Environment.getExternalStorageState();

	       if(status.equals(Environment.MEDIA_MOUNTED)) {

	               return true;

	       }

	       return false;

	} 

	@Override
	public void onDismissScreen(Ad arg0) {		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {	
	}

	@Override
	public void onLeaveApplication(Ad arg0) {		
	}

	@Override
	public void onPresentScreen(Ad arg0) {	
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		   Toast toast = Toast.makeText(getBaseContext(), "Clicking on ads will show the developers your support!", Toast.LENGTH_LONG);
		     	toast.show();
	}
}
