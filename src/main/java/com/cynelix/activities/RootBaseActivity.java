/*
 * Base activity that checks for writable external storage on each resume. If storage is not
 * writable, it shows an error whose OK button finishes the activity, and it sets a static block
 * flag. Back always asks for confirmation before finishing.
 */
package com.cynelix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.cynelix.managers.FileManager;
import com.cynelix.managers.PrefsManager;
import com.cynelix.managers.ShareManager;

import pl.netplus.corewallpapers.R;

public class RootBaseActivity extends FragmentActivity {

	protected int backPressCount = 0;
	public static boolean BlockApp = false;

	@Override
	protected void onResume() {
		super.onResume();
		checkSDCard();
	}

	private void checkSDCard() {
		if (!FileManager.isExternalStorageWritable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_title_error);
			builder.setMessage(R.string.dialog_message_no_sd_card);

			builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
			// The flag is only ever set to true here, so once set it stays true for the process.
			BlockApp = true;
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_message_quit_question);

		builder.setPositiveButton(R.string.dialog_button_quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_btn_cancel, null);

		// The rate button appears for run counts up to 3, so the third run shows it and the fourth
		// does not.
		if (PrefsManager.getRunCount(this) <= 3) {
			builder.setNeutralButton(R.string.dialog_button_rate, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The activity finishes before the rating screen opens.
					finish();
					ShareManager.rateApp(RootBaseActivity.this);

				}
			});
		}

		builder.create().show();
	}
}
