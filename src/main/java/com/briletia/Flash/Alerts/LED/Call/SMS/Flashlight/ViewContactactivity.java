/*
 * Shows one contact picked from a shared contacts cursor and lets the user turn call and SMS flash
 * alerts on or off for that number and pick a pattern for each. onStart runs initViews on a fresh
 * start; initViews fills the photo, name and normalized number, then sets both switches and
 * pattern labels from ContactAssignDb records looked up by the number shown. Switch changes and
 * row taps either write the enabled flag of an existing record that has a pattern other than none,
 * or insert a new record with none patterns and open a PatternDialog. Each dialog's dismiss
 * handler re-reads the record to resync the switches. Mode and insert flags are shared through the
 * AppState singleton, and after a pause onStart may insert a record again instead of rebuilding
 * the views.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import d.c.a.b.g_2;
import d.c.a.b.h;
import d.c.a.b.i;
import d.c.a.b.s.a;
import app.flash.alerts.led.call.sms.core.dialog.PatternDialog;
import app.flash.alerts.led.call.sms.core.database.ContactAssignDb;
import app.flash.alerts.led.call.sms.core.database.ContactEntry;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ViewContactactivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * One AppState instance is shared, so the mode, sound and insert flags set here are the same
	 * ones other screens read and write.
	 */
	private final AppState appState = AppState.getInstance();
	private TextView numberText, nameText;
	private SwitchCompat callSwitch, smsSwitch;
	/**
	 * These are static, so they point at the views of the most recently initialised instance,
	 * until that instance is destroyed.
	 */
	public static TextView callPatternView,smsPatternView;
	private ContactAssignDb database = null;
	private ContactEntry currentRecord = null;
	/**
	 * wasPaused tells onStart to skip initViews after a pause. callRecordCreated and
	 * smsRecordCreated record which kind of record this screen inserted, so onStart can insert one
	 * again with the same flags. callEnabled and smsEnabled mirror the two switches and drive the
	 * row toggles in onClick.
	 */
	private Boolean wasPaused = false, callRecordCreated = false, smsRecordCreated = false, callEnabled = false, smsEnabled = false;
	private RelativeLayout patternRow;
	private ImageView backArrow;
	/**
	 * At most one dialog is opened at a time: every opening path checks for null first, and every
	 * dismiss handler sets it back to null.
	 */
	private PatternDialog patternDialogFragment;
    /**
     * Holds the normalized number that numberText also shows, so lookups by phoneNumber and by
     * numberText's text use the same key.
     */
    private String phoneNumber;

	/**
	 * Uses the system display density, not this activity's resources. At 480 dpi the factor is 480
	 * / 160 = 3, so 24 dp rounds to 72 px.
	 */
	public static int dpToPx(float dp) {
		return Math.round(dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi
                / DisplayMetrics.DENSITY_DEFAULT));
	}

	protected h mImageLoader = null;
	private g_2 mOptAvatars, mOptAvatarsCircle;
	private final a mLoadListener = new FadeInImageListener();

	/**
	 * Image listener that does image fade-in once image loading is completed
	 */
	private static class FadeInImageListener extends d.c.a.b.s.c_2 {

		/**
		 * Static, so it is shared by every listener instance and every opening of this screen. The
		 * synchronized wrapper keeps add and contains calls from corrupting the list if they
		 * overlap.
		 */
		static final List<String> mLoadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void a(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// Only the first bitmap shown for a URI runs the b_2.b call. A second load of the
				// same URI, even on a later visit, skips it because the URI is still in the list.
				boolean firstDisplay = !mLoadedUris.contains(imageUri);
				if (firstDisplay) {
					d.c.a.b.p.b_2.b(imageView, 500);
					mLoadedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * Set by the rel_pattern row when a record already existed. A missing record turns both
	 * switches off. Because the switch listeners are attached, each setChecked that changes state
	 * also runs onCallSwitchChanged or onSmsSwitchChanged.
	 */
	private void onCallPatternDismissed(DialogInterface dialog) {
		patternDialogFragment = null;
		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		// The flag is stored as text and compared ignoring case, so "TRUE" also counts as enabled,
		// while any other text counts as off.
		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			callSwitch.setChecked(true);
			callEnabled = true;
		} else {
			callSwitch.setChecked(false);
			callEnabled = false;
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Set by the rel_pattern row after it inserted a new record with the call flag on. The record
	 * is read again so the switches match whatever is stored when the dialog closes.
	 */
	private void onCallPatternCreated(DialogInterface dialog) {

		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			callSwitch.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			callSwitch.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Set by the rel_smspatt row when a record already existed; it resyncs both switches and both
	 * mirror fields from the stored record.
	 */
	private void onSmsPatternDismissed(DialogInterface dialog) {
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			callSwitch.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			callSwitch.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Unlike the other dismiss handlers, this one updates callSwitch but leaves callEnabled as it was.
	 */
	private void onSmsPatternCreated(DialogInterface dialog) {
		// Set by the rel_smspatt row after it inserted a record with the SMS flag on.
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
			callSwitch.setChecked(true);

		} else {
			callSwitch.setChecked(false);

		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Set by openCallPattern when the call switch was turned on for a record that existed but had
	 * no pattern.
	 */
	private void onCallDialogDismissedFromSwitch(DialogInterface dialog) {
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			callSwitch.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			callSwitch.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Set by openCallPattern after it inserted a fresh record with the call flag on.
	 */
	private void onCallPatternCreatedFromSwitch(DialogInterface dialog) {
		patternDialogFragment = null;
		ContactEntry callandsms = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			callSwitch.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			callSwitch.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
			smsEnabled = true;
		} else {
			smsSwitch.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * A record whose call pattern is not none only gets its stored flag written. With no record,
	 * or with a none pattern, turning the switch on clicks the pattern row so a pattern is chosen
	 * first; turning it off then writes nothing.
	 */
	private void onCallSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		ContactEntry recorddata;
		callEnabled = isChecked;
		recorddata = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (recorddata != null
				&& !recorddata.getCallPattern().equalsIgnoreCase(
						getApplicationContext().getResources().getString(R.string.none))) {
			if (isChecked) {
				// skipClickSound is a one-shot: when set, it suppresses exactly one click sound
				// and is then cleared.
				if (!appState.skipClickSound) {
					appState.playClickSound();
				} else {
					appState.skipClickSound = false;
				}
				database.updateCallEnabled(recorddata, "true");
				database.close();

				// The two mode flags are set as a pair, so one of them is true and the other false
				// after this step.
				appState.callPatternMode=true;
				appState.smsPatternMode=false;
			} else {
				if (!appState.skipClickSound) {
					appState.playClickSound();
				} else {
					appState.skipClickSound = false;
				}
				database.updateCallEnabled(recorddata, "false");
				database.close();

			}

		} else {
			if (isChecked) {
				patternRow.performClick();
			}

		}
	}

	/**
	 * Unlike onCallSwitchChanged, this returns while a contact is being inserted. smsEnabled is
	 * still updated first, so the mirror follows the switch even when nothing is written.
	 */
	private void onSmsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		ContactEntry recorddata;
		smsEnabled = isChecked;
		if(appState.isInsertingContact){
			return;
		}
		recorddata = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();

		if (recorddata != null
				&& !recorddata.getSmsPattern().equalsIgnoreCase(
				getApplicationContext().getResources().getString(R.string.none))) {
			if (isChecked) {

				if (!appState.skipClickSound) {
					appState.playClickSound();
				} else {
					appState.skipClickSound = false;
				}
				database.updateSmsEnabled(recorddata, "true");
				database.close();

				appState.callPatternMode=false;
				appState.smsPatternMode=true;
			} else {
				if (!appState.skipClickSound) {
					appState.playClickSound();
				} else {
					appState.skipClickSound = false;
				}
				database.updateSmsEnabled(recorddata, "false");
				database.close();

			}

		} else {
			// With no usable SMS pattern, turning the switch on goes straight to openSmsPattern
			// rather than through a row click.
			if (isChecked) {
				openSmsPattern();
			}

		}
	}



    /**
     * Set by openSmsPattern when a record existed, and resyncs both switches and mirror fields on
     * close.
     */
    private void onSmsDialogDismissedFromSwitch(DialogInterface dialog) {
        patternDialogFragment = null;
        ContactEntry callandsms = database.getContactByNumber(numberText.getText()
                .toString());
        database.close();

        if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
            callSwitch.setChecked(true);
            callEnabled = true;
        } else {
            callEnabled = false;
            callSwitch.setChecked(false);
        }

        if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
            smsSwitch.setChecked(true);
            smsEnabled = true;
        } else {
            smsSwitch.setChecked(false);
            smsEnabled = false;
        }
    }

    /**
     * As in onSmsPatternCreated, callSwitch is updated but callEnabled is left unchanged.
     */
    private void onSmsPatternCreatedFromSwitch(DialogInterface dialog) {
        // Set by openSmsPattern after it inserted a fresh record with the SMS flag on.
        patternDialogFragment = null;

        ContactEntry callandsms = database.getContactByNumber(numberText.getText()
                .toString());
        database.close();

        if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
            callSwitch.setChecked(true);
        } else {
            callSwitch.setChecked(false);

        }

        if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
            smsSwitch.setChecked(true);
            smsEnabled = true;
        } else {
            smsSwitch.setChecked(false);
            smsEnabled = false;
        }
    }



	/**
	 * Every cursor read moves to the same stored position, and each block is wrapped so that a
	 * failed read leaves that view as the layout created it. The switch listeners are attached
	 * only after their initial state is set.
	 */
	private void initViews() {
		int screenHeight = appState.screenHeight;
		// Row index into whichever cursor is active; it defaults to 0 when nothing was stored.
		int position = appState.preferences.getInt("CLICKPOSITION", 0);
		backArrow = findViewById(R.id.veiw_conback);
		backArrow.setOnClickListener(this);

		RelativeLayout header = findViewById(R.id.relative_header_viwecontact);
		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
		// Scales the header to 380/1136 of the screen height with integer division. A 1920 px
		// screen gives 729600 / 1136 = 642 px.
		headerParams.height = (380 * screenHeight) / 1136;
		header.setLayoutParams(headerParams);

		ImageView backgroundImage = findViewById(R.id.img_viewcontactimage);
		// Any exception from the cursor or the image loader is caught and ignored here, so the
		// photo view simply keeps its layout content.
		try {
			// showingContacts is checked before showingFilteredContacts. When neither is set,
			// FlashMainActivity is started, but this method goes on filling the remaining views.
			if (appState.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String photoUri = AppState.contactsCursor
						.getString(AppState.contactsCursor
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

				mImageLoader.c(photoUri, backgroundImage, mOptAvatars, mLoadListener);

			} else if (appState.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String photoUri = AppState.filteredContactsCursor
						.getString(AppState.filteredContactsCursor
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

				mImageLoader.c(photoUri, backgroundImage, mOptAvatars,
						mLoadListener);
			} else {
				startActivity(new Intent(ViewContactactivity.this,FlashMainActivity.class));
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
		}

		// Repeats the same cursor lookup for the round image, with mOptAvatarsCircle instead of
		// mOptAvatars.
		CircleImageView contactImage = findViewById(R.id.img_contactimage);


		try {
			if (appState.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String photoUri = AppState.contactsCursor
						.getString(AppState.contactsCursor
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

				mImageLoader.c(photoUri, contactImage, mOptAvatarsCircle, mLoadListener);

			} else if (appState.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String photoUri = AppState.filteredContactsCursor
						.getString(AppState.filteredContactsCursor
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

				mImageLoader.c(photoUri, contactImage,
						mOptAvatarsCircle, mLoadListener);
			} else {
				startActivity(new Intent(ViewContactactivity.this,FlashMainActivity.class));
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
		}

		nameText = findViewById(R.id.txtconname);
		if(appState.isTablet(this)){
			// setTextSize takes sp here and scales with screen width against a 320 baseline. A
			// 1080-wide phone gets 18 × 1080 / 320 = 60.75.
			nameText.setTextSize(10.0f * appState.screenWidth / 320.0f);
		}else{
			nameText.setTextSize(18.0f * appState.screenWidth / 320.0f);
		}
		try {
			if (appState.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String name = AppState.contactsCursor.getString(AppState.contactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				nameText.setText(name);
			} else if (appState.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String name = AppState.filteredContactsCursor.getString(AppState.filteredContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				nameText.setText(name);
			}
		} catch (Exception e) {
		}
		// numberText must be filled before the database reads below, since every lookup keys on its
		// text.
		numberText = findViewById(R.id.txtconnumber);
		if(appState.isTablet(this)){
			numberText.setTextSize(8.0f * appState.screenWidth / 320.0f);
		}else{
			numberText.setTextSize(14.0f * appState.screenWidth / 320.0f);
		}
		try {
			if (appState.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String number = AppState.contactsCursor.getString(AppState.contactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Stored in phoneNumber as well as shown, so later inserts and lookups by either
				// source agree.
				phoneNumber = normalizePhoneNumber(number);
				numberText.setText(phoneNumber);
			} else if (appState.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String number = AppState.filteredContactsCursor.getString(AppState.filteredContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phoneNumber = normalizePhoneNumber(number);
				numberText.setText(phoneNumber);
			}
		} catch (Exception e) {
		}



		TextView callLabel=findViewById(R.id.txt_viewcall_text);
		callLabel.setText(getApplicationContext().getResources().getString(R.string.call1));
		if(appState.isTablet(this)){
			callLabel.setTextSize(10.0f * appState.screenWidth / 320.0f);
		}else{
			callLabel.setTextSize(14.0f * appState.screenWidth / 320.0f);
		}
		callSwitch = findViewById(R.id.chk_call);
		// With no record, or a stored flag other than true, the switch starts off.
		ContactEntry call = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();
		if (call != null
				&& call.getCallEnabled().equalsIgnoreCase("true")) {
			callSwitch.setChecked(true);
		} else {
			callSwitch.setChecked(false);
		}

		callSwitch.setOnCheckedChangeListener(this::onCallSwitchChanged);


		TextView callPatternLabel=findViewById(R.id.txt_viewpaturntext);
		if(appState.isTablet(this)){
			callPatternLabel.setTextSize(10.0f * appState.screenWidth / 320.0f);
		}else{
			callPatternLabel.setTextSize(14.0f * appState.screenWidth / 320.0f);
		}
		callPatternView = findViewById(R.id.txt_selected_paturn);
		if(appState.isTablet(this)){
			callPatternView.setTextSize(9.0f * appState.screenWidth / 320.0f);
		}else{
			callPatternView.setTextSize(12.0f * appState.screenWidth / 320.0f);
		}

		ContactEntry callp = database
				.getContactByNumber(numberText.getText().toString());
		database.close();
		// Long pattern names are cut to 15 characters plus "..." so they fit the row.
		if (callp != null) {
			callPatternView.setText(abbreviateText(callp.getCallPattern(),15));
		} else {
			callPatternView.setText(getApplicationContext().getResources().getString(R.string.none));
		}
		TextView smsLabel = findViewById(R.id.txt_viewsms_text);
		if(appState.isTablet(this)){
			smsLabel.setTextSize(10.0f * appState.screenWidth / 320.0f);
		}else{
			smsLabel.setTextSize(14.0f * appState.screenWidth / 320.0f);
		}
		smsSwitch = findViewById(R.id.chk_sms);
		// Cleared first so the switch starts from a known state before the stored flag is applied.
		smsSwitch.setChecked(false);
		ContactEntry sms = database.getContactByNumber(numberText.getText().toString());
		database.close();
		if (sms != null
				&& call.getSmsEnabled().equalsIgnoreCase("true")) {
			smsSwitch.setChecked(true);
		} else {
			smsSwitch.setChecked(false);
		}
		// As with callSwitch, the listener is attached only after the initial state is applied, so loading
		// the screen never runs onSmsSwitchChanged.
		smsSwitch.setOnCheckedChangeListener(this::onSmsSwitchChanged);
		TextView smsPatternLabel = findViewById(R.id.txt_viewpatsmstext);
		if(appState.isTablet(this)){
			smsPatternLabel.setTextSize(10.0f * appState.screenWidth / 320.0f);
		}else{
			smsPatternLabel.setTextSize(14.0f * appState.screenWidth / 320.0f);
		}
		smsPatternView = findViewById(R.id.txt_selected_paturn_sms);
		if(appState.isTablet(this)){
			smsPatternView.setTextSize(9.0f * appState.screenWidth / 320.0f);
		}else{
			smsPatternView.setTextSize(12.0f * appState.screenWidth / 320.0f);
		}
		// Clicks on this label reach onClick with the label's own id.
		smsPatternView.setOnClickListener(this);
		ContactEntry smsp = database.getContactByNumber(numberText.getText()
				.toString());
		database.close();
		if (smsp != null) {
			smsPatternView.setText(abbreviateText(smsp.getSmsPattern(),15));
		} else {
			smsPatternView.setText(getApplicationContext().getResources().getString(R.string.none));
		}
	}

	/**
	 * Texts up to maxCharacters are returned unchanged. "Heartbeat pattern x" (19 chars) with 15
	 * becomes "Heartbeat patte...". A null input throws NullPointerException.
	 */
	public String abbreviateText(String input, int maxCharacters) {
		return input.length() > maxCharacters ?
				input.substring
						(0, Math.min(input.length(), maxCharacters)) + "..." : input;
	}
	/**
	 * Reset to false in every onStart and set true when an existing record is found. While it is
	 * true, the insert branches in onClick and in the open methods are skipped until the next
	 * onStart.
	 */
	private Boolean patternChosen = false;
	/**
	 * Each CountryCodes entry is split on commas: field 1 is compared with the SIM's upper-cased
	 * country ISO, and field 0 of the first match is returned. Without a match the result is "".
	 */
	String getSimCountryDialCode() {
		String countryIso = "";
		String dialCode = "";
		TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().
				getSystemService(Context.TELEPHONY_SERVICE);
		countryIso = telephonyManager.getSimCountryIso().toUpperCase();
		String[] countryCodes = appState.appContext.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < countryCodes.length; i++) {
			String[] fields = countryCodes[i].split(",");
			if (fields[1].trim().equals(countryIso.trim())) {
				dialCode = fields[0];
				break;
			}
		}
		return dialCode;
	}

	/**
	 * The result is the key every lookup on this screen uses, because numberText shows it, so
	 * changing these steps changes which stored records match. The order matters: spaces and "("
	 * go before the leading-zero check. "0 (12) 345-678" becomes "012)345-678", loses one leading
	 * "0", then ")" and "-" go, giving "12345678". Null or empty input returns "".
	 */
	String normalizePhoneNumber(String rawPhoneNumber) {
		if ((rawPhoneNumber == null) || (rawPhoneNumber.length() == 0))
			return "";
		String newNumber = rawPhoneNumber.replace(" ", "").
				replace("(", "");
		// Only one leading zero is removed, so "0012" becomes "012".
		if (newNumber.substring(0, 1).equalsIgnoreCase("0"))
			newNumber = newNumber.substring(1);


		newNumber = newNumber.replace(")", "").replace("-", "");
		if (newNumber.contains("+")) {

			// Removes "+" plus the SIM dial code wherever it occurs. "+441234" with dial code "44"
			// gives "1234". With no matching country the code is "", so every "+" is removed
			// instead.
			newNumber = newNumber.replace("+" + getSimCountryDialCode(), "");
		}
		return newNumber;
	}

	/**
	 * Ignored when appState.canClick(1000) returns false. It does the same work as the back arrow
	 * in onClick and then lets the platform handle back.
	 */
	@Override
	public void onBackPressed() {
		if (!appState.canClick(1000))
			return;

		appState.playClickSound();
		finish();
		// Devices with telephony get tab 0 on return, others tab 1.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			appState.selectedTab = 0;
		} else {
			appState.selectedTab = 1;
		}
		if (appState.contactsAdapter != null) {
			appState.contactsAdapter.i();
		}
		if (appState.filteredContactsAdapter != null) {
			appState.filteredContactsAdapter.i();
		}
		super.onBackPressed();
	}

	/**
	 * Every click first passes the appState.canClick(1000) check, and nothing happens when it
	 * returns false.
	 */
	@Override
	public void onClick(View v) {

		if (!appState.canClick(1000))
			return;

		switch (v.getId()) {

		case R.id.veiw_conback:

			appState.playClickSound();
			finish();
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				appState.selectedTab = 0;
			} else {
				appState.selectedTab = 1;
			}
			if (appState.contactsAdapter != null) {
				appState.contactsAdapter.i();
			}
			if (appState.filteredContactsAdapter != null) {
				appState.filteredContactsAdapter.i();
			}
			break;

		// setChecked runs onCallSwitchChanged before the code below, because the listener is
		// attached. The mirror field is flipped first so that later checks see the new state.
		case R.id.rel_callsw:
			if (callEnabled) {
				callEnabled = false;
				callSwitch.setChecked(false);
			} else {
				callEnabled = true;
				callSwitch.setChecked(true);
			}
			// While a record is being inserted, only the switch is toggled and the database is
			// left alone.
			if(appState.isInsertingContact){
				return;
			}
			ContactEntry recorddata;
			recorddata = database
					.getContactByNumber(numberText.getText().toString());
			database.close();

			if (recorddata != null
					&& !recorddata.getCallPattern().equalsIgnoreCase(
							getApplicationContext().getResources().getString(R.string.none))) {
				if (callEnabled) {

					if (!appState.skipClickSound) {
						appState.playClickSound();
					} else {
						appState.skipClickSound = false;
					}

					database.updateCallEnabled(recorddata, "true");
					database.close();
				} else {

					if (!appState.skipClickSound) {
						appState.playClickSound();
					} else {
						appState.skipClickSound = false;
					}

					database.updateCallEnabled(recorddata, "false");
					database.close();

				}
			} else {

				// Turning on without a usable pattern opens the pattern dialog through
				// openCallPattern, which inserts a record if none exists.
				if (callEnabled) {
					openCallPattern();

				}

			}
			break;



		// Only toggles the switch; the database work happens in onSmsSwitchChanged, which
		// setChecked runs.
		case R.id.rel_sms:
			if (smsEnabled) {
				smsEnabled = false;
				smsSwitch.setChecked(false);
			} else {
				smsEnabled = true;
				smsSwitch.setChecked(true);

			}

			break;

		// An existing record opens the dialog on its current SMS pattern. Otherwise a new record
		// with none patterns and the SMS flag on is inserted before the dialog opens.
		case R.id.rel_smspatt:
			if (!appState.skipClickSound) {
				appState.playClickSound();
			} else {
				appState.skipClickSound = false;
			}
			// phoneNumber is the text numberText shows, so this lookup and the insert below use the
			// same key.
			recorddata = database.getContactByNumber(phoneNumber);
			database.close();
			if (recorddata != null) {
				appState.isNewContact = false;
				patternChosen = true;
				appState.callPatternMode=false;
				appState.smsPatternMode=true;
				appState.selectedPattern =  recorddata.getSmsPattern();
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(this::onSmsPatternDismissed);
				}
			}

			// Reached with patternChosen false only when no record was found in this visit, so one
			// number gets one inserted record per click.
			if (!patternChosen) {
				callRecordCreated = false;
				smsRecordCreated = true;
				appState.isNewContact = true;
				appState.isPatternSaved = false;
				// Stays true until onCreate resets it. Meanwhile onSmsSwitchChanged and the
				// rel_callsw row skip their database steps.
				appState.isInsertingContact = true;

				//Insert in contact database.
				currentRecord = new ContactEntry();
				currentRecord.setId(0);
				currentRecord.setName(nameText.getText()
						.toString());
				currentRecord.setNumber(numberText.getText()
						.toString());
				currentRecord.setFlashMode(
						getResources().getString(R.string.continuous));
				currentRecord.setCallPattern(
						getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setSmsPattern(
						getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setCallEnabled("false");
				currentRecord.setSmsEnabled("true");
				database.addContact(currentRecord);
				database.close();
				// The shown number text is saved under CONTACTNAME.
				appState.editor.putString("CONTACTNAME", numberText.getText().toString());
				appState.editor.apply();
				appState.callPatternMode=false;
				appState.smsPatternMode=true;
				if (patternDialogFragment == null) {

					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(this::onSmsPatternCreated);
				}
			}

			break;

		// Same flow as the rel_smspatt row but for calls: it selects call mode, inserts with the
		// call flag on, and uses the call dismiss handlers.
		case R.id.rel_pattern:

			if (!appState.skipClickSound) {
				appState.playClickSound();
			} else {
				appState.skipClickSound = false;
			}
			recorddata = database.getContactByNumber(phoneNumber);
			database.close();
			if (recorddata != null) {
				appState.isNewContact = false;
				patternChosen = true;
				appState.callPatternMode=true;
				appState.smsPatternMode=false;
				appState.selectedPattern =  recorddata.getCallPattern();
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(this::onCallPatternDismissed);
				}
			}
			if (!patternChosen) {

				callRecordCreated = true;
				smsRecordCreated = false;
				appState.isNewContact = true;
				appState.isPatternSaved = false;
				appState.isInsertingContact = true;

				//Insert in contact database.
				currentRecord = new ContactEntry();
				currentRecord.setId(0);
				currentRecord.setName(nameText.getText().toString());
				currentRecord.setNumber(numberText.getText().toString());

				currentRecord.setFlashMode(getResources().getString(R.string.continuous));
				currentRecord.setCallPattern(getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setSmsPattern(getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setCallEnabled("true");
				currentRecord.setSmsEnabled("false");
				database.addContact(currentRecord);
				database.close();

				appState.editor.putString("CONTACTNAME", numberText.getText().toString());
				appState.editor.apply();
				appState.callPatternMode=true;
				appState.smsPatternMode=false;
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(this::onCallPatternCreated);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The language is applied and the display measured before the layout is inflated, and the
		// database is created here because every later step reads it.
		super.onCreate(savedInstanceState);
		String language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", "en");
		appState.setLocale(language ,getApplicationContext());
		appState.initDisplay(getApplicationContext());
		setContentView(R.layout.view_contact);
		appState.prepareScreen();
		wasPaused = false;
		callRecordCreated = false;
		smsRecordCreated = false;
		appState.isViewContactOpen = true;
		appState.isInsertingContact=false;
		database = new ContactAssignDb(
				ViewContactactivity.this);
		// initViews reads CLICKPOSITION from appState.preferences.
		if(appState.preferences == null) appState.loadPreferences(getApplicationContext());

		// mOptAvatarsCircle's builder adds the three loader2 drawable calls; mOptAvatars gets only
		// the three boolean calls.
		g_2.b_2 cacheCircleBuilder = new g_2.b_2();
		cacheCircleBuilder.B(R.drawable.loader2);
		cacheCircleBuilder.z(R.drawable.loader2);
		cacheCircleBuilder.A(R.drawable.loader2);
		cacheCircleBuilder.u(true);
		cacheCircleBuilder.v(true);
		cacheCircleBuilder.x(true);
		mOptAvatarsCircle = cacheCircleBuilder.t();

		g_2.b_2 cacheContactBuilder = new g_2.b_2();
		cacheContactBuilder.u(true);
		cacheContactBuilder.v(true);
		cacheContactBuilder.x(true);
		mOptAvatars = cacheContactBuilder.t();

		// Must be set here because initViews, which runs from onStart after onCreate, calls
		// mImageLoader.c.
		mImageLoader = h.g();
		mImageLoader.h(i.a(ViewContactactivity.this));

	}


	@Override
	protected void onDestroy() {
		// Dropped with this screen, so the static views do not keep it in memory.
		if (callPatternView == findViewById(R.id.txt_selected_paturn)) callPatternView = null;
		if (smsPatternView == findViewById(R.id.txt_selected_paturn_sms)) smsPatternView = null;
		super.onDestroy();
	}

	/**
	 * wasPaused makes the next onStart skip initViews, so the views keep their current state after
	 * a return.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;

		if (patternDialogFragment != null && patternDialogFragment.isShowing()) {
			// A showing pattern dialog is hidden rather than cleared, so patternDialogFragment
			// stays non-null and no second dialog is opened.
			patternDialogFragment.hideDialog();
		}
		if(appState.soundPlayer != null){
			appState.releaseSoundPlayer();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are reloaded before the editor is used, and both background markers are
		// reset each time the screen comes back.
		appState.loadPreferences(getApplicationContext());
		appState.editor.putBoolean("isappBackground",false);
		appState.editor.putString("Backgoundtime","00:00");
		appState.editor.apply();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The platform's status bar height is looked up by name; it stays 0 when no such
			// resource exists.
			int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = 0;
			if (resourceId > 0) {
				statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
			}
			// Only status bars taller than 24 dp move the back arrow; its top margin becomes
			// _22sdp plus the bar height. At 480 dpi the threshold is 72 px, so a 96 px bar adds
			// 96 px. backArrow is set in initViews, which on first start runs in onStart before
			// this.
			if (statusBarHeight > dpToPx(24)) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backArrow.getLayoutParams();
				params.setMargins((int)getResources().getDimension(R.dimen._10sdp),
						(int)(this.getResources().getDimension(R.dimen._22sdp) + statusBarHeight),0,0);
				backArrow.setLayoutParams(params);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Click listeners are attached on every start, and before initViews, so patternRow exists
		// by the time onCallSwitchChanged clicks it.
		appState.loadPreferences(getApplicationContext());
		findViewById(R.id.rel_callsw).setOnClickListener(this);
		findViewById(R.id.rel_sms).setOnClickListener(this);
		patternRow = findViewById(R.id.rel_pattern);
		patternRow.setOnClickListener(this);
		findViewById(R.id.rel_smspatt).setOnClickListener(this);
		String language = appState.preferences.getString("language", "en");
		appState.setLocale(language ,getApplicationContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

			Window window = this.getWindow();
			// Lets the layout draw behind the status bar, which is why onResume pushes the back
			// arrow down on tall bars.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(this.getResources().getColor(R.color.contact_stus_color));
		}
		// Only clears the flag; no other action depends on it here.
		if (appState.pendingRestart) {
			appState.pendingRestart = false;

		}
		patternChosen = false;
		appState.isContactScreen= true;
		appState.isMainScreen = false;
		appState.isSettingsScreen=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			appState.currentActivity = this;
			appState.registerActivity(this);
			appState.appContext = getApplicationContext();
			// Missing any one of the three permissions starts FlashMainActivity. This activity is
			// not finished and the rest of onStart still runs.
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS)
					!= PackageManager.PERMISSION_GRANTED)
					||(ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED)
					||(ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED)
					) {
				if(appState.pendingDialog != null){
					appState.pendingDialog = null;
				}
				startActivity(new Intent(ViewContactactivity.this,FlashMainActivity.class));
				overridePendingTransition(0, 0);
			}
		}
		// On a return from pause, a new contact's record is inserted again with the none patterns
		// and the same enabled flags this screen used. With no such record and isDefultset stored
		// as true, a default record is inserted instead.
		if (wasPaused) {
			if (appState.isNewContact) {
				if (callRecordCreated || smsRecordCreated) {
					appState.isInsertingContact = true;
					currentRecord = new ContactEntry();
					currentRecord.setId(0);
					currentRecord.setName(nameText.getText().toString());
					currentRecord.setNumber(numberText.getText().toString());
					currentRecord.setFlashMode(getResources().getString(R.string.continuous));
					currentRecord.setCallPattern(
							getApplicationContext().getResources().getString(R.string.none));
					currentRecord.setSmsPattern(
							getApplicationContext().getResources().getString(R.string.none));
					if (callRecordCreated) {
						currentRecord.setCallEnabled("true");
						currentRecord.setSmsEnabled("false");
					} else if (smsRecordCreated) {
						currentRecord.setCallEnabled("false");
						currentRecord.setSmsEnabled("true");
					}
					database.addContact(currentRecord);
					database.close();
				} else {
					if (appState.preferences.getBoolean("isDefultset", false)) {
						//Insert in contact database.
						currentRecord = new ContactEntry();
						currentRecord.setId(0);
						currentRecord.setName(nameText.getText().toString());
						currentRecord.setNumber(numberText.getText().toString());
						currentRecord.setFlashMode(
								getResources().getString(R.string.continuous));
						currentRecord.setCallPattern(
								getApplicationContext().getResources()
										.getString(R.string.defultline));
						currentRecord.setSmsPattern(
								getApplicationContext().getResources()
										.getString(R.string.defultline));
						// Overwrites the call pattern just set, so the record ends with
						// accept_default for calls and defultline for SMS.
						currentRecord.setCallPattern(
								getApplicationContext().getResources()
										.getString(R.string.accept_default));
						currentRecord.setCallEnabled("true");
						currentRecord.setSmsEnabled("false");
						database.addContact(currentRecord);
						database.close();
					}
				}
			}
			// Cleared so a later start without a pause rebuilds the views.
			wasPaused = false;
		} else {
			initViews();
		}
	}

	/**
	 * Reached from the rel_callsw row when the call switch is turned on without a usable pattern.
	 * It follows the rel_pattern row's steps but uses the FromSwitch dismiss handlers.
	 */
	public void openCallPattern() {
		ContactEntry recorddata = database.getContactByNumber(phoneNumber);
		database.close();
		if (recorddata != null) {
			appState.isNewContact = false;
			patternChosen = true;
			appState.callPatternMode=true;
			appState.smsPatternMode=false;
			appState.selectedPattern =  recorddata.getCallPattern();

			if (patternDialogFragment == null) {
				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(this::onCallDialogDismissedFromSwitch);
			}
		}

		if (!patternChosen) {
			callRecordCreated = true;
			smsRecordCreated = false;
			appState.isNewContact = true;
			appState.isPatternSaved = false;
			appState.isInsertingContact = true;
			currentRecord = new ContactEntry();
			currentRecord.setId(0);
			currentRecord.setName(nameText.getText().toString());
			currentRecord.setNumber(numberText.getText().toString());
			currentRecord.setFlashMode(getResources().getString(R.string.continuous));
			currentRecord.setCallPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setSmsPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setCallEnabled("true");
			currentRecord.setSmsEnabled("false");
			database.addContact(currentRecord);
			database.close();
			appState.editor.putString("CONTACTNAME", numberText.getText().toString());
			appState.editor.apply();
			appState.callPatternMode=true;
			appState.smsPatternMode=false;
			if (patternDialogFragment == null) {

				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(this::onCallPatternCreatedFromSwitch);
			}
		}
	}
	/**
	 * Reached from onSmsSwitchChanged. Unlike openCallPattern, the lookup result is kept in
	 * currentRecord, and that field is replaced if a new record is inserted.
	 */
	public void openSmsPattern() {

		currentRecord = database.getContactByNumber(phoneNumber);
		database.close();
		if (currentRecord != null) {

			appState.isNewContact = false;
			patternChosen = true;
			appState.callPatternMode=false;
			appState.smsPatternMode=true;
			appState.selectedPattern =  currentRecord.getSmsPattern();
			if (patternDialogFragment == null) {

				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(this::onSmsDialogDismissedFromSwitch);
			}
		}
		if (!patternChosen) {

			callRecordCreated = false;
			smsRecordCreated = true;
			appState.isNewContact = true;
			appState.isPatternSaved = false;
			appState.isInsertingContact = true;
			currentRecord = new ContactEntry();
			currentRecord.setId(0);
			currentRecord.setName(nameText.getText().toString());
			currentRecord.setNumber(numberText.getText().toString());
			currentRecord.setFlashMode(getResources().getString(R.string.continuous));
			currentRecord.setCallPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setSmsPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setCallEnabled("false");
			currentRecord.setSmsEnabled("true");
			database.addContact(currentRecord);
			database.close();


			appState.editor.putString("CONTACTNAME", numberText.getText().toString());
			appState.editor.apply();
			appState.callPatternMode=false;
			appState.smsPatternMode=true;

			if (patternDialogFragment == null) {
				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(this::onSmsPatternCreatedFromSwitch);
			}
		}
	}
}
