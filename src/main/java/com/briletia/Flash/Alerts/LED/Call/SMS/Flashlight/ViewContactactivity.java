package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
	private final AppState settings = AppState.getInstance();
	private TextView row_num, txt_conname;
	private SwitchCompat s3, s4;
	/**
	 * These are static, so they point at the views of the most recently initialised instance,
	 * until that instance is destroyed.
	 */
	public static TextView callPatternView,smsPatternView;
	private ContactAssignDb database = null;
	private ContactEntry currentRecord = null;
	private Boolean wasPaused = false, callRecordCreated = false, smsRecordCreated = false, callEnabled = false, smsEnabled = false;
	private RelativeLayout patternRow;
	private ImageView bckarrow;
	private PatternDialog patternDialogFragment;
    private String phoneNumberE;

	/**
	 * Scales by densityDpi / 160 using the system display metrics, rounded to the nearest pixel.
	 * For example, at 480 dpi, 24 dp gives 24 * 3 = 72 px.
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
		 * Static and synchronized, so the list is shared by every instance and thread. A URI
		 * passes the first-display check only once per process.
		 */
		static final List<String> mLoadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void a(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !mLoadedUris.contains(imageUri);
				if (firstDisplay) {
					d.c.a.b.p.b_2.b(imageView, 500);
					mLoadedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * Re-reads the stored record after the dialog closes and syncs both switches and flags to it;
	 * if no record is found, both are unchecked. A setChecked that changes state also runs that
	 * switch's listener.
	 */
	private void onCallPatternDismissed(DialogInterface dialog) {
		patternDialogFragment = null;
		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			s3.setChecked(true);
			callEnabled = true;
		} else {
			s3.setChecked(false);
			callEnabled = false;
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	private void onCallPatternCreated(DialogInterface dialog) {

		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			s3.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			s3.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	private void onSmsPatternDismissed(DialogInterface dialog) {
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			s3.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			s3.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * Unlike the other dismiss handlers, this one updates s3 but leaves callEnabled as it was.
	 */
	private void onSmsPatternCreated(DialogInterface dialog) {
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
			s3.setChecked(true);

		} else {
			s3.setChecked(false);

		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	private void onCallDialogDismissedFromSwitch(DialogInterface dialog) {
		patternDialogFragment = null;

		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			s3.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			s3.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	private void onCallPatternCreatedFromSwitch(DialogInterface dialog) {
		patternDialogFragment = null;
		ContactEntry callandsms = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {

			s3.setChecked(true);
			callEnabled = true;
		} else {
			callEnabled = false;
			s3.setChecked(false);
		}

		if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
			smsEnabled = true;
		} else {
			s4.setChecked(false);
			smsEnabled = false;
		}
	}

	/**
	 * If the record has a call pattern other than "none", only the stored enabled flag changes.
	 * Otherwise, checking the switch clicks patternRow so that a pattern is chosen first; that
	 * click goes through onClick and its canClick(1000) gate. Unchecking without a pattern stores
	 * nothing.
	 */
	private void onCallSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		ContactEntry recorddata;
		callEnabled = isChecked;
		recorddata = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (recorddata != null
				&& !recorddata.getCallPattern().equalsIgnoreCase(
						getApplicationContext().getResources().getString(R.string.none))) {
			if (isChecked) {
				// skipClickSound works once: when it is set, one sound is skipped and the flag is
				// cleared.
				if (!settings.skipClickSound) {
					settings.playClickSound();
				} else {
					settings.skipClickSound = false;
				}
				database.updateCallEnabled(recorddata, "true");
				database.close();

				settings.callPatternMode=true;
				settings.smsPatternMode=false;
			} else {
				if (!settings.skipClickSound) {
					settings.playClickSound();
				} else {
					settings.skipClickSound = false;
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

	private void onSmsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		ContactEntry recorddata;
		smsEnabled = isChecked;
		// smsEnabled is updated before this return, so the field follows the switch even while a
		// newly inserted contact is waiting for its pattern.
		if(settings.isInsertingContact){
			return;
		}
		recorddata = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();

		if (recorddata != null
				&& !recorddata.getSmsPattern().equalsIgnoreCase(
				getApplicationContext().getResources().getString(R.string.none))) {
			if (isChecked) {

				if (!settings.skipClickSound) {
					settings.playClickSound();
				} else {
					settings.skipClickSound = false;
				}
				database.updateSmsEnabled(recorddata, "true");
				database.close();

				settings.callPatternMode=false;
				settings.smsPatternMode=true;
			} else {
				if (!settings.skipClickSound) {
					settings.playClickSound();
				} else {
					settings.skipClickSound = false;
				}
				database.updateSmsEnabled(recorddata, "false");
				database.close();

			}

		} else {
			if (isChecked) {
				openSmsPattern();
			}

		}
	}



    private void onSmsDialogDismissedFromSwitch(DialogInterface dialog) {
        patternDialogFragment = null;
        ContactEntry callandsms = database.getContactByNumber(row_num.getText()
                .toString());
        database.close();

        if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
            s3.setChecked(true);
            callEnabled = true;
        } else {
            callEnabled = false;
            s3.setChecked(false);
        }

        if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
            s4.setChecked(true);
            smsEnabled = true;
        } else {
            s4.setChecked(false);
            smsEnabled = false;
        }
    }

    /**
     * As in onSmsPatternCreated, s3 is updated but callEnabled is left unchanged.
     */
    private void onSmsPatternCreatedFromSwitch(DialogInterface dialog) {
        patternDialogFragment = null;

        ContactEntry callandsms = database.getContactByNumber(row_num.getText()
                .toString());
        database.close();

        if (callandsms != null && callandsms.getCallEnabled().equalsIgnoreCase("true")) {
            s3.setChecked(true);
        } else {
            s3.setChecked(false);

        }

        if (callandsms != null && callandsms.getSmsEnabled().equalsIgnoreCase("true")) {
            s4.setChecked(true);
            smsEnabled = true;
        } else {
            s4.setChecked(false);
            smsEnabled = false;
        }
    }



	private void initViews() {
		int screenHeight = settings.screenHeight;
		// Every cursor block below moves to this saved position before reading; with the default 0
		// the first row is used. A failed move or an absent column throws, and the catch leaves
		// the view as inflated.
		int position = settings.preferences.getInt("CLICKPOSITION", 0);
		bckarrow = (ImageView) findViewById(R.id.veiw_conback);
		bckarrow.setOnClickListener(this);

		RelativeLayout relativeLayoutParent = (RelativeLayout) findViewById(R.id.relative_header_viwecontact);
		RelativeLayout.LayoutParams moreOptionsParam = (RelativeLayout.LayoutParams) relativeLayoutParent.getLayoutParams();
		// The header height is a fixed 380/1136 share of screen height, using integer division. A
		// 1920 px screen gives 729600 / 1136 = 642 px.
		moreOptionsParam.height = (380 * screenHeight) / 1136;
		relativeLayoutParent.setLayoutParams(moreOptionsParam);

		ImageView backgoundimg = (ImageView) findViewById(R.id.img_viewcontactimage);
		try {
			if (settings.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String user_photo = AppState.contactsCursor
						.getString(AppState.contactsCursor
								.getColumnIndexOrThrow("photo_uri"));

				mImageLoader.c(user_photo, backgoundimg, mOptAvatars, mLoadListener);

			} else if (settings.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String user_photo = AppState.filteredContactsCursor
						.getString(AppState.filteredContactsCursor
								.getColumnIndexOrThrow("photo_uri"));

				mImageLoader.c(user_photo, backgoundimg, mOptAvatars,
						mLoadListener);
			} else {
				Intent i = new Intent(ViewContactactivity.this,FlashMainActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
		}

		CircleImageView caller_image = (CircleImageView) findViewById(R.id.img_contactimage);


		try {
			if (settings.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String user_photo = AppState.contactsCursor
						.getString(AppState.contactsCursor
								.getColumnIndexOrThrow("photo_uri"));

				mImageLoader.c(user_photo, caller_image, mOptAvatarsCircle, mLoadListener);

			} else if (settings.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String user_photo = AppState.filteredContactsCursor
						.getString(AppState.filteredContactsCursor
								.getColumnIndexOrThrow("photo_uri"));

				mImageLoader.c(user_photo, caller_image,
						mOptAvatarsCircle, mLoadListener);
			} else {
				Intent i = new Intent(ViewContactactivity.this,FlashMainActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
		}

		txt_conname = (TextView) findViewById(R.id.txtconname);
		if(settings.isTablet(this)){
			// Sizes are in sp and scale with screen width against a 320 base: 18 * 1080 / 320 =
			// 60.75 sp on a 1080 px wide phone. Tablets use smaller factors.
			txt_conname.setTextSize(10.0f * settings.screenWidth / 320.0f);
		}else{
			txt_conname.setTextSize(18.0f * settings.screenWidth / 320.0f);
		}
		try {
			if (settings.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String con_name = AppState.contactsCursor.getString(AppState.contactsCursor.getColumnIndexOrThrow("display_name"));
				txt_conname.setText(con_name);
			} else if (settings.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String con_name = AppState.filteredContactsCursor.getString(AppState.filteredContactsCursor.getColumnIndexOrThrow("display_name"));
				txt_conname.setText(con_name);
			}
		} catch (Exception e) {
		}
		// row_num must be filled before the database reads below, since every lookup keys on its
		// text.
		row_num = (TextView) findViewById(R.id.txtconnumber);
		if(settings.isTablet(this)){
			row_num.setTextSize(8.0f * settings.screenWidth / 320.0f);
		}else{
			row_num.setTextSize(14.0f * settings.screenWidth / 320.0f);
		}
		try {
			if (settings.showingContacts) {
				AppState.contactsCursor
						.moveToPosition(position);
				String con_name = AppState.contactsCursor.getString(AppState.contactsCursor.getColumnIndexOrThrow("data1"));
				phoneNumberE = normalizePhoneNumber(con_name);
				row_num.setText(phoneNumberE);
			} else if (settings.showingFilteredContacts) {
				AppState.filteredContactsCursor.moveToPosition(position);
				String con_name = AppState.filteredContactsCursor.getString(AppState.filteredContactsCursor.getColumnIndexOrThrow("data1"));
				phoneNumberE = normalizePhoneNumber(con_name);
				row_num.setText(phoneNumberE);
			}
		} catch (Exception e) {
		}



		TextView txt_callview=(TextView) findViewById(R.id.txt_viewcall_text);
		txt_callview.setText(getApplicationContext().getResources().getString(R.string.call1));
		if(settings.isTablet(this)){
			txt_callview.setTextSize(10.0f * settings.screenWidth / 320.0f);
		}else{
			txt_callview.setTextSize(14.0f * settings.screenWidth / 320.0f);
		}
		s3 = (SwitchCompat) findViewById(R.id.chk_call);
		ContactEntry call = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();
		if (call != null
				&& call.getCallEnabled().equalsIgnoreCase("true")) {
			s3.setChecked(true);
		} else {
			s3.setChecked(false);
		}

		// The switch is set from the database before this listener is attached, so the setChecked
		// calls above neither write to the database nor open a dialog. Attaching the listener
		// earlier would trigger both on screen load.
		s3.setOnCheckedChangeListener(this::onCallSwitchChanged);


		TextView txt_callpatt=(TextView) findViewById(R.id.txt_viewpaturntext);
		if(settings.isTablet(this)){
			txt_callpatt.setTextSize(10.0f * settings.screenWidth / 320.0f);
		}else{
			txt_callpatt.setTextSize(14.0f * settings.screenWidth / 320.0f);
		}
		callPatternView = (TextView) findViewById(R.id.txt_selected_paturn);
		if(settings.isTablet(this)){
			callPatternView.setTextSize(9.0f * settings.screenWidth / 320.0f);
		}else{
			callPatternView.setTextSize(12.0f * settings.screenWidth / 320.0f);
		}

		ContactEntry callp = database
				.getContactByNumber(row_num.getText().toString());
		database.close();
		if (callp != null) {
			callPatternView.setText(abbreviateText(callp.getCallPattern(),15));
		} else {
			callPatternView.setText(getApplicationContext().getResources().getString(R.string.none));
		}
		TextView txt_smsview = (TextView) findViewById(R.id.txt_viewsms_text);
		if(settings.isTablet(this)){
			txt_smsview.setTextSize(10.0f * settings.screenWidth / 320.0f);
		}else{
			txt_smsview.setTextSize(14.0f * settings.screenWidth / 320.0f);
		}
		s4 = (SwitchCompat) findViewById(R.id.chk_sms);
		s4.setChecked(false);
		ContactEntry sms = database.getContactByNumber(row_num.getText().toString());
		database.close();
		if (sms != null
				&& call.getSmsEnabled().equalsIgnoreCase("true")) {
			s4.setChecked(true);
		} else {
			s4.setChecked(false);
		}
		// As with s3, the listener is attached only after the initial state is applied, so loading
		// the screen never runs onSmsSwitchChanged.
		s4.setOnCheckedChangeListener(this::onSmsSwitchChanged);
		TextView txt_smspatt = (TextView) findViewById(R.id.txt_viewpatsmstext);
		if(settings.isTablet(this)){
			txt_smspatt.setTextSize(10.0f * settings.screenWidth / 320.0f);
		}else{
			txt_smspatt.setTextSize(14.0f * settings.screenWidth / 320.0f);
		}
		smsPatternView = (TextView) findViewById(R.id.txt_selected_paturn_sms);
		if(settings.isTablet(this)){
			smsPatternView.setTextSize(9.0f * settings.screenWidth / 320.0f);
		}else{
			smsPatternView.setTextSize(12.0f * settings.screenWidth / 320.0f);
		}
		smsPatternView.setOnClickListener(this);
		ContactEntry smsp = database.getContactByNumber(row_num.getText()
				.toString());
		database.close();
		if (smsp != null) {
			smsPatternView.setText(abbreviateText(smsp.getSmsPattern(),15));
		} else {
			smsPatternView.setText(getApplicationContext().getResources().getString(R.string.none));
		}
	}

	/**
	 * Longer input keeps its first maxCharacters characters plus "...", so 20 characters with a
	 * limit of 15 become 18. Input of exactly the limit is returned unchanged, and null throws.
	 */
	public String abbreviateText(String input, int maxCharacters) {
		String output = input.length() > maxCharacters ?
				input.substring
						(0, Math.min(input.length(), maxCharacters)) + "..." : input;
		return output;
	}
	private Boolean patternChosen = false;
	/**
	 * Each CountryCodes entry is split on commas. Field 0 is the dial code and field 1 is compared
	 * with the upper-cased SIM country ISO. Returns "" when no entry matches. An entry without a
	 * comma throws ArrayIndexOutOfBoundsException.
	 */
	String getSimCountryDialCode() {
		String countryId = "";
		String countryDialCode = "";
		TelephonyManager telephonyMngr = (TelephonyManager) getApplicationContext().
				getSystemService(Context.TELEPHONY_SERVICE);
		countryId = telephonyMngr.getSimCountryIso().toUpperCase();
		String[] arrContryCode = settings.appContext.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < arrContryCode.length; i++) {
			String[] arrDial = arrContryCode[i].split(",");
			if (arrDial[1].trim().equals(countryId.trim())) {
				countryDialCode = arrDial[0];
				break;
			}
		}
		return countryDialCode;
	}

	/**
	 * The result is the key every lookup on this screen uses, because row_num shows it, so
	 * changing these steps changes which stored records match. The order matters: spaces and "("
	 * go before the leading-zero check. "0 (12) 345-678" becomes "012)345-678", loses one leading
	 * "0", then ")" and "-" go, giving "12345678". Null or empty input returns "".
	 */
	String normalizePhoneNumber(String rawPhoneNumber) {
		if ((rawPhoneNumber == null) || (rawPhoneNumber.length() == 0))
			return "";
		String newNumber = rawPhoneNumber.replace(" ", "").
				replace("(", "");
		String initChar = newNumber.substring(0, 1);
		if (initChar.equalsIgnoreCase("0"))
			newNumber = newNumber.substring(1);


		newNumber = newNumber.replace(")", "").replace("-", "");
		// The SIM dial code is looked up only when a "+" is present. Only "+" followed by that
		// code is removed; a "+" with another code stays. If no dial code is found, the search
		// text is a bare "+", so every "+" is removed.
		if (newNumber.contains("+")) {

			newNumber = newNumber.replace("+" + getSimCountryDialCode(), "");
		}
		return newNumber;
	}

	@Override
	public void onBackPressed() {
		// When canClick(1000) is false the press is dropped entirely, including
		// super.onBackPressed().
		if (!settings.canClick(1000))
			return;

		settings.playClickSound();
		finish();
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			// Tab 0 is used on devices with telephony and tab 1 otherwise.
			settings.selectedTab = 0;
		} else {
			settings.selectedTab = 1;
		}
		if (settings.contactsAdapter != null) {
			settings.contactsAdapter.i();
		}
		if (settings.filteredContactsAdapter != null) {
			settings.filteredContactsAdapter.i();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		if (!settings.canClick(1000))
			return;

		switch (v.getId()) {

		case R.id.veiw_conback:

			settings.playClickSound();
			finish();
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				settings.selectedTab = 0;
			} else {
				settings.selectedTab = 1;
			}
			if (settings.contactsAdapter != null) {
				settings.contactsAdapter.i();
			}
			if (settings.filteredContactsAdapter != null) {
				settings.filteredContactsAdapter.i();
			}
			break;

		case R.id.rel_callsw:
			// setChecked with a changed value also calls onCallSwitchChanged, so that listener has
			// already read and possibly written the record before the lines below run.
			if (callEnabled) {
				callEnabled = false;
				s3.setChecked(false);
			} else {
				callEnabled = true;
				s3.setChecked(true);
			}
			if(settings.isInsertingContact){
				return;
			}
			ContactEntry recorddata;
			recorddata = database
					.getContactByNumber(row_num.getText().toString());
			database.close();

			if (recorddata != null
					&& !recorddata.getCallPattern().equalsIgnoreCase(
							getApplicationContext().getResources().getString(R.string.none))) {
				if (callEnabled) {

					if (!settings.skipClickSound) {
						settings.playClickSound();
					} else {
						settings.skipClickSound = false;
					}

					database.updateCallEnabled(recorddata, "true");
					database.close();
				} else {

					if (!settings.skipClickSound) {
						settings.playClickSound();
					} else {
						settings.skipClickSound = false;
					}

					database.updateCallEnabled(recorddata, "false");
					database.close();

				}
			} else {

				if (callEnabled) {
					openCallPattern();

				}

			}
			break;



		case R.id.rel_sms:
			// Only the switch is flipped here. Saving the flag, or opening the SMS pattern dialog,
			// is left to onSmsSwitchChanged, which setChecked triggers.
			if (smsEnabled) {
				smsEnabled = false;
				s4.setChecked(false);
			} else {
				smsEnabled = true;
				s4.setChecked(true);

			}

			break;

		case R.id.rel_smspatt:
			if (!settings.skipClickSound) {
				settings.playClickSound();
			} else {
				settings.skipClickSound = false;
			}
			// phoneNumberE is the text row_num shows, so this lookup and the insert below use the
			// same key.
			recorddata = database.getContactByNumber(phoneNumberE);
			database.close();
			if (recorddata != null) {
				settings.isNewContact = false;
				patternChosen = true;
				settings.callPatternMode=false;
				settings.smsPatternMode=true;
				settings.selectedPattern =  recorddata.getSmsPattern();
				// The null check keeps a second dialog from opening on top of the first. Each
				// dismiss handler resets the field to null so a later click can open one.
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(dialog -> onSmsPatternDismissed(dialog));
				}
			}

			// This branch runs only if no record was found since the last onStart, because
			// patternChosen is reset only there. It inserts a contact with both patterns "none"
			// and SMS enabled. It also sets isInsertingContact, which makes the switch handlers
			// return before any database work.
			if (!patternChosen) {
				callRecordCreated = false;
				smsRecordCreated = true;
				settings.isNewContact = true;
				settings.isPatternSaved = false;
				settings.isInsertingContact = true;

				//Insert in contact database.
				currentRecord = new ContactEntry();
				currentRecord.setId(0);
				currentRecord.setName(txt_conname.getText()
						.toString());
				currentRecord.setNumber(row_num.getText()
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
				// The number, not the name, is stored under CONTACTNAME.
				settings.editor.putString("CONTACTNAME", row_num.getText().toString());
				settings.editor.apply();
				settings.callPatternMode=false;
				settings.smsPatternMode=true;
				if (patternDialogFragment == null) {

					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(dialog -> onSmsPatternCreated(dialog));
				}
			}

			break;

		case R.id.rel_pattern:

			if (!settings.skipClickSound) {
				settings.playClickSound();
			} else {
				settings.skipClickSound = false;
			}
			recorddata = database.getContactByNumber(phoneNumberE);
			database.close();
			if (recorddata != null) {
				settings.isNewContact = false;
				patternChosen = true;
				settings.callPatternMode=true;
				settings.smsPatternMode=false;
				settings.selectedPattern =  recorddata.getCallPattern();
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(dialog -> onCallPatternDismissed(dialog));
				}
			}
			// This is the call counterpart: the contact is inserted with call enabled and SMS
			// disabled.
			if (!patternChosen) {

				callRecordCreated = true;
				smsRecordCreated = false;
				settings.isNewContact = true;
				settings.isPatternSaved = false;
				settings.isInsertingContact = true;

				//Insert in contact database.
				currentRecord = new ContactEntry();
				currentRecord.setId(0);
				currentRecord.setName(txt_conname.getText().toString());
				currentRecord.setNumber(row_num.getText().toString());

				currentRecord.setFlashMode(getResources().getString(R.string.continuous));
				currentRecord.setCallPattern(getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setSmsPattern(getApplicationContext().getResources().getString(R.string.none));
				currentRecord.setCallEnabled("true");
				currentRecord.setSmsEnabled("false");
				database.addContact(currentRecord);
				database.close();

				settings.editor.putString("CONTACTNAME", row_num.getText().toString());
				settings.editor.apply();
				settings.callPatternMode=true;
				settings.smsPatternMode=false;
				if (patternDialogFragment == null) {
					patternDialogFragment = new PatternDialog(
							ViewContactactivity.this, this, R.style.Theme_Gangully);
					patternDialogFragment.setCancelable(false);
					patternDialogFragment.show();
					patternDialogFragment.setOnDismissListener(dialog -> onCallPatternCreated(dialog));
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locale and display setup run before setContentView, so the layout is inflated after
		// them. The image loader and its options must exist before onStart, whose first run calls
		// initViews.
		SharedPreferences siiPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = siiPrefs.getString("language", "en");
		settings.setLocale(language ,getApplicationContext());
		settings.initDisplay(getApplicationContext());
		setContentView(R.layout.view_contact);
		settings.prepareScreen();
		wasPaused = false;
		callRecordCreated = false;
		smsRecordCreated = false;
		settings.isViewContactOpen = true;
		settings.isInsertingContact=false;
		database = new ContactAssignDb(
				ViewContactactivity.this);
		// initViews reads CLICKPOSITION from settings.preferences.
		if(settings.preferences == null) settings.loadPreferences(getApplicationContext());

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

	@Override
	protected void onPause() {
		super.onPause();
		// With wasPaused set, the next onStart skips initViews and keeps the views already bound.
		wasPaused = true;

		if (patternDialogFragment != null && patternDialogFragment.isShowing()) {
			patternDialogFragment.hideDialog();
		}
		if(settings.soundPlayer != null){
			settings.releaseSoundPlayer();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		settings.loadPreferences(getApplicationContext());
		settings.editor.putBoolean("isappBackground",false);
		settings.editor.putString("Backgoundtime","00:00");
		settings.editor.apply();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// getIdentifier returns 0 when the dimen does not exist. The height then stays 0 and
			// the margin is untouched.
			int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = 0;
			if (resourceId > 0) {
				statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
			}
			// Only status bars taller than 24 dp move the back arrow; its top margin becomes
			// _22sdp plus the bar height. At 480 dpi the threshold is 72 px, so a 96 px bar adds
			// 96 px. bckarrow is set in initViews, which on first start runs in onStart before
			// this.
			if (statusBarHeight > dpToPx(24)) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bckarrow.getLayoutParams();
				params.setMargins((int)getResources().getDimension(R.dimen._10sdp),
						(int)(this.getResources().getDimension(R.dimen._22sdp) + statusBarHeight),0,0);
				bckarrow.setLayoutParams(params);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		settings.loadPreferences(getApplicationContext());
		// These listeners are set on every start. patternRow must be assigned before
		// onCallSwitchChanged can call performClick on it.
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.rel_callsw);
		r1.setOnClickListener(this);
		RelativeLayout r2 = (RelativeLayout) findViewById(R.id.rel_sms);
		r2.setOnClickListener(this);
		patternRow = (RelativeLayout) findViewById(R.id.rel_pattern);
		patternRow.setOnClickListener(this);
		RelativeLayout r3 = (RelativeLayout) findViewById(R.id.rel_smspatt);
		r3.setOnClickListener(this);
		String language = settings.preferences.getString("language", "en");
		settings.setLocale(language ,getApplicationContext());
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){

			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Layout fullscreen lets content draw behind the status bar, which is why onResume
			// offsets the back arrow by the bar height.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(this.getResources().getColor(R.color.contact_stus_color));
		}
		if (settings.pendingRestart) {
			settings.pendingRestart = false;

		}
		patternChosen = false;
		settings.isContactScreen= true;
		settings.isMainScreen = false;
		settings.isSettingsScreen=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			settings.currentActivity = this;
			settings.registerActivity(this);
			settings.appContext = getApplicationContext();
			// If the contacts, phone state or camera permission is not granted, the main screen is
			// started; this activity is not finished.
			if ((c.h.e.b_2.a(this,
					Manifest.permission.READ_CONTACTS)
					!= PackageManager.PERMISSION_GRANTED)
					||(c.h.e.b_2.a(this,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED)
					||(c.h.e.b_2.a(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED)
					) {
				if(settings.pendingDialog != null){
					settings.pendingDialog = null;
				}
				Intent i = new Intent(ViewContactactivity.this,FlashMainActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		}
		// After a pause, a contact inserted from this screen is passed to addContact again. This
		// applies when isNewContact is set and either created flag is true; the call uses "none"
		// patterns and the same enabled flags.
		if (wasPaused) {
			if (settings.isNewContact == true) {
				if (callRecordCreated == true || smsRecordCreated == true) {
					settings.isInsertingContact = true;
					currentRecord = new ContactEntry();
					currentRecord.setId(0);
					currentRecord.setName(txt_conname.getText().toString());
					currentRecord.setNumber(row_num.getText().toString());
					currentRecord.setFlashMode(getResources().getString(R.string.continuous));
					currentRecord.setCallPattern(
							getApplicationContext().getResources().getString(R.string.none));
					currentRecord.setSmsPattern(
							getApplicationContext().getResources().getString(R.string.none));
					if (callRecordCreated == true) {
						currentRecord.setCallEnabled("true");
						currentRecord.setSmsEnabled("false");
					} else if (smsRecordCreated == true) {
						currentRecord.setCallEnabled("false");
						currentRecord.setSmsEnabled("true");
					}
					database.addContact(currentRecord);
					database.close();
				} else {
					if (settings.preferences.getBoolean("isDefultset", false) == true) {
						//Insert in contact database.
						currentRecord = new ContactEntry();
						currentRecord.setId(0);
						currentRecord.setName(txt_conname.getText().toString());
						currentRecord.setNumber(row_num.getText().toString());
						currentRecord.setFlashMode(
								getResources().getString(R.string.continuous));
						currentRecord.setCallPattern(
								getApplicationContext().getResources()
										.getString(R.string.defultline));
						currentRecord.setSmsPattern(
								getApplicationContext().getResources()
										.getString(R.string.defultline));
						// This second setCallPattern overrides the first, so the stored call
						// pattern is accept_default while the SMS pattern stays defultline.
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
			wasPaused = false;
		} else {
			initViews();
		}
	}

	/**
	 * This is the switch-driven form of the rel_pattern click and differs only in its dismiss
	 * handlers. If a record exists, its call pattern is edited. Otherwise a call-enabled record
	 * with "none" patterns is inserted and the dialog opens.
	 */
	public void openCallPattern() {
		ContactEntry recorddata = database.getContactByNumber(phoneNumberE);
		database.close();
		if (recorddata != null) {
			settings.isNewContact = false;
			patternChosen = true;
			settings.callPatternMode=true;
			settings.smsPatternMode=false;
			settings.selectedPattern =  recorddata.getCallPattern();

			if (patternDialogFragment == null) {
				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(dialog -> onCallDialogDismissedFromSwitch(dialog));
			}
		}

		if (!patternChosen) {
			callRecordCreated = true;
			smsRecordCreated = false;
			settings.isNewContact = true;
			settings.isPatternSaved = false;
			settings.isInsertingContact = true;
			currentRecord = new ContactEntry();
			currentRecord.setId(0);
			currentRecord.setName(txt_conname.getText().toString());
			currentRecord.setNumber(row_num.getText().toString());
			currentRecord.setFlashMode(getResources().getString(R.string.continuous));
			currentRecord.setCallPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setSmsPattern(
					getApplicationContext().getResources().getString(R.string.none));
			currentRecord.setCallEnabled("true");
			currentRecord.setSmsEnabled("false");
			database.addContact(currentRecord);
			database.close();
			settings.editor.putString("CONTACTNAME", row_num.getText().toString());
			settings.editor.apply();
			settings.callPatternMode=true;
			settings.smsPatternMode=false;
			if (patternDialogFragment == null) {

				patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				patternDialogFragment.setCancelable(false);
				patternDialogFragment.show();
				patternDialogFragment.setOnDismissListener(dialog -> onCallPatternCreatedFromSwitch(dialog));
			}
		}
	}
	/**
	 * This is the SMS counterpart of openCallPattern. currentRecord holds the lookup result,
	 * possibly null, until the insert branch replaces it.
	 */
	public void openSmsPattern() {

		ViewContactactivity.this.currentRecord = new ContactEntry();
		ViewContactactivity.this.currentRecord = ViewContactactivity.this.database.getContactByNumber(phoneNumberE);
		ViewContactactivity.this.database.close();
		if (ViewContactactivity.this.currentRecord != null) {

			ViewContactactivity.this.settings.isNewContact = false;
			ViewContactactivity.this.patternChosen = true;
			ViewContactactivity.this.settings.callPatternMode=false;
			ViewContactactivity.this.settings.smsPatternMode=true;
			ViewContactactivity.this.settings.selectedPattern =  currentRecord.getSmsPattern();
			if (ViewContactactivity.this.patternDialogFragment == null) {

				ViewContactactivity.this.patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				ViewContactactivity.this.patternDialogFragment.setCancelable(false);
				ViewContactactivity.this.patternDialogFragment.show();
				ViewContactactivity.this.patternDialogFragment.setOnDismissListener(dialog -> onSmsDialogDismissedFromSwitch(dialog));
			}
		}
		if (!ViewContactactivity.this.patternChosen) {

			ViewContactactivity.this.callRecordCreated = false;
			ViewContactactivity.this.smsRecordCreated = true;
			ViewContactactivity.this.settings.isNewContact = true;
			ViewContactactivity.this.settings.isPatternSaved = false;
			ViewContactactivity.this.settings.isInsertingContact = true;
			ViewContactactivity.this.currentRecord = new ContactEntry();
			ViewContactactivity.this.currentRecord.setId(0);
			ViewContactactivity.this.currentRecord.setName(ViewContactactivity.this.txt_conname.getText().toString());
			ViewContactactivity.this.currentRecord.setNumber(ViewContactactivity.this.row_num.getText().toString());
			ViewContactactivity.this.currentRecord.setFlashMode(ViewContactactivity.this.getResources().getString(R.string.continuous));
			ViewContactactivity.this.currentRecord.setCallPattern(
					ViewContactactivity.this.getApplicationContext().getResources().getString(R.string.none));
			ViewContactactivity.this.currentRecord.setSmsPattern(
					ViewContactactivity.this.getApplicationContext().getResources().getString(R.string.none));
			ViewContactactivity.this.currentRecord.setCallEnabled("false");
			ViewContactactivity.this.currentRecord.setSmsEnabled("true");
			ViewContactactivity.this.database.addContact(ViewContactactivity.this.currentRecord);
			ViewContactactivity.this.database.close();


			ViewContactactivity.this.settings.editor.putString("CONTACTNAME", row_num.getText().toString());
			ViewContactactivity.this.settings.editor.apply();
			ViewContactactivity.this.settings.callPatternMode=false;
			ViewContactactivity.this.settings.smsPatternMode=true;

			if (ViewContactactivity.this.patternDialogFragment == null) {
				ViewContactactivity.this.patternDialogFragment = new PatternDialog(
						ViewContactactivity.this, this, R.style.Theme_Gangully);
				ViewContactactivity.this.patternDialogFragment.setCancelable(false);
				ViewContactactivity.this.patternDialogFragment.show();
				ViewContactactivity.this.patternDialogFragment.setOnDismissListener(dialog -> onSmsPatternCreatedFromSwitch(dialog));
			}
		}
	}
}
