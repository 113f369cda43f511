/*
 * Shows the details of one wallpaper whose id arrives as an intent extra. onCreate builds a
 * WallpaperInfoManager with a response listener and an error listener, then starts the download at
 * once. A response is applied only while the activity is between onStart and onStop, as tracked by
 * mTaskEnabled; otherwise it is dropped. updateContent fills string-resource templates by
 * replacing their [URL] and [TEXT] placeholders, then renders them as HTML in the text views.
 */
package com.cynelix.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynelix.entities.WallpaperInfo;
import com.cynelix.task.communication.IContentResponse;
import com.cynelix.task.communication.WallpaperInfoManager;

import pl.netplus.corewallpapers.R;

public class WallpaperInfoActivity extends Activity {
	public static final String ARGS_WALLPAPER_ID = "wallpaperId";
	/**
	 * Last received info; it stays null until an accepted response arrives, and both updateContent
	 * and onUserNameClick do nothing while it is null.
	 */
	private WallpaperInfo mContent;
	/**
	 * Gate for the download callback, true only between onStart and onStop.
	 */
	private boolean mTaskEnabled = false;
	private WallpaperInfoManager manager;
	private int wallpaperId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_info);
		// Falls back to 0 when the extra is missing, and that 0 is passed to the manager
		// unchanged.
		wallpaperId = getIntent().getExtras().getInt(ARGS_WALLPAPER_ID, 0);
		manager = new WallpaperInfoManager(this, new IContentResponse<WallpaperInfo>() {

			@Override
			public void onResponse(WallpaperInfo content) {
				// A result delivered after onStop is discarded, and the views keep whatever they
				// showed before.
				if (mTaskEnabled) {
					mContent = content;
					updateContent();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!mTaskEnabled) {

				}

			}
		});
		downloadInfo();
	}

	/**
	 * Does nothing until onCreate has created the manager.
	 */
	public void downloadInfo() {
		if (manager != null) {
			manager.downloadWallpaperInfo(wallpaperId);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mTaskEnabled = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mTaskEnabled = false;
	}

	protected void updateContent() {
		if (mContent != null) {
			TextView tvAdres = (TextView) findViewById(R.id.tv_adres);
			TextView tvUser = (TextView) findViewById(R.id.tv_user);
			TextView tvInfo = (TextView) findViewById(R.id.tv_info);
			TextView tvReport = (TextView) findViewById(R.id.tv_report);

			String adres = getString(R.string.wallpaper_info_address);
			// Both placeholders receive tapeta_adres, so the link text is the address itself.
			adres = adres.replace("[URL]", mContent.tapeta_adres).replace("[TEXT]", mContent.tapeta_adres);

			String publishBy = getString(R.string.wallpaper_info_published_by_text);
			publishBy = publishBy.replace("[URL]", mContent.user_adres).replace("[TEXT]", mContent.user);

			// The wallpaper id fills the resource's format arguments first; the placeholders are
			// replaced afterwards.
			String report = getString(R.string.wallpaper_info_report, wallpaperId);
			report = report.replace("[URL]", mContent.zglos_adres).replace("[TEXT]", mContent.zglos_adres);

			tvUser.setVisibility(View.VISIBLE);
			tvAdres.setVisibility(View.VISIBLE);
			tvInfo.setVisibility(View.VISIBLE);
			tvReport.setVisibility(View.VISIBLE);

			tvAdres.setText(Html.fromHtml(adres));
			tvUser.setText(Html.fromHtml(publishBy));
			tvReport.setText(Html.fromHtml(report));
		}
	}

	/**
	 * Opens user_adres in whichever app handles ACTION_VIEW for that URI.
	 */
	public void onUserNameClick(View v) {
		if (mContent != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContent.user_adres));
			startActivity(intent);
		}
	}

}
