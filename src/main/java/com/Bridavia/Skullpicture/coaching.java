package com.Bridavia.Skullpicture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;

/**
 * Screen with close, share and store buttons. Its labels, URL prefixes and package name all come
 * from the "speech" preferences, so a missing key gives an empty label or prefix.
 */
public class coaching extends Activity implements View.OnClickListener
{

	String storePackage;
	String coachingPlacement;
	String adShownMarker;
	String coachingMarker;
	String vaccinesMarker;
	SharedPreferences preferences;
	String adMarker;
	long resumeCount = 0;
	String empty;
	String marketPrefix;
	String replace;
	String promotionPrefix;
	String webPrefix;
	Boolean created;

	String romance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Counts onResume calls. It is reset here so that the resume right after creation is 1 and
		// only later returns reach the check in onResume.
		resumeCount = 0;

		// Several preference keys differ from the field names, for example "dryers" into
		// coachingPlacement and "onto" into storePackage. Keep the keys as written.
		preferences = getSharedPreferences("speech", MODE_PRIVATE);
		empty = "";
		coachingMarker = preferences.getString("brought", empty);
		coachingPlacement = preferences.getString("dryers", empty);
		adShownMarker = preferences.getString("irshaad", empty);
		vaccinesMarker = preferences.getString("stood", empty);
		marketPrefix = preferences.getString("labeling", empty);
		webPrefix = preferences.getString("shivesh", empty);
		promotionPrefix = preferences.getString("falak", empty);
		romance = preferences.getString("event", empty);
		storePackage = preferences.getString("onto", empty);
		replace = preferences.getString("hyderabad", empty);
		setContentView(R.layout.dhyanesh);

		/*
		 * Close button
		 */
		Button closeButton = findViewById(R.id.apartments);
		closeButton.setText(preferences.getString("urbana", ""));
		closeButton.setOnClickListener(this);

		/*
		 * Share Button
		 */
		Button shareButton = findViewById(R.id.formula);
		shareButton.setText(preferences.getString("lucent", ""));
		shareButton.setOnClickListener(this);

		/*
		 * Store page button
		 */
		Button storeButton = findViewById (R.id.lebanese);
		storeButton.setText(preferences.getString("nextag", ""));
		storeButton.setOnClickListener(this);

		// "lecture" is a shared marker. cyberspace.onResume compares it against its own tags to
		// decide whether to stay.
		preferences.edit().putString("lecture", coachingMarker).apply();
		created = true;
		findViewById(R.id.apartments).setOnClickListener(this);

		AdPlacement placement;
		AppConfig config;
		Gson gson;

		gson = new Gson();
		config = gson.fromJson(preferences.getString("scoreboard", ""),AppConfig.class);
		if(config.nifty11 == null){config.nifty11 = "";}

		exposure.readSettings(this);
		placement = new AdPlacement(config.nifty11);
		// Every check must pass, and they run in order, so isDue is never called unless the
		// earlier limits and flags pass. adMarker is set to adShownMarker only when this whole branch
		// runs.
		if (exposure.viewsToday(this, coachingPlacement) < placement.maxViews)
		{
			if (exposure.clicksToday(this, coachingPlacement) < placement.maxClicks)
			{
				if(preferences.getLong("priority",0)<1)
				{
					if(preferences.getBoolean("tapomay", false))
					{
						if(exposure.isDue(this, coachingPlacement, placement.startIn, placement.showEvery, placement.maxPerDay))
						{
							adMarker = adShownMarker;
							exposure.setNetwork(placement.network);
							exposure.loadAndShow(placement.keys,this, placement.waitMillis, coachingPlacement);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
	super.onResume();

	preferences = getSharedPreferences("speech", MODE_PRIVATE);

		// The first resume is the initial display. On any later resume the screen stays only if
		// adMarker still equals adShownMarker. adMarker stays null unless the branch in onCreate ran, and
		// every button clears it. So coming back from share or the store closes the screen.
		resumeCount=resumeCount+1;

		// on returning here, stay only if the ad was started from onCreate
		if (resumeCount > 1)
		{
			if (!adShownMarker.equals(adMarker))
			{
				preferences.edit().putString("lecture", coachingMarker).apply();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.apartments:
			adMarker = "";
			finish();
			break;

			case R.id.formula:
				adMarker = "";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is a store link built from this app's own package name.
				sendIntent.putExtra( Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName() );
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				break;
			case R.id.lebanese:
				adMarker = "";
				openStore(this, getPackageName());
				break;
		default:
			break;
		}

	}

	/**
	 * Opens marketPrefix + fname in the first activity whose package equals storePackage. If no such
	 * activity resolves, it opens webPrefix + fname with any handler.
	 */
	public void openStore(Context activity, String fname)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + fname));
        PackageManager manager = activity.getPackageManager();
        boolean opened =  false;

        for (ResolveInfo info : manager.queryIntentActivities(intent, 0))
        {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage))
            {
                ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                // NEW_TASK is needed because the caller may pass a plain Context, which cannot
                // start an activity in an existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(comp);
                activity.startActivity(intent);
                opened =  true;

                break;
            }
        }

        // fall back to the web page when the store app is not installed
        if (!opened)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix + fname)));
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded without calling super.
		exposure.onResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
        super.onDestroy();
	}
}
