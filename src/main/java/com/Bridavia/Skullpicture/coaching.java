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

	String milford;
	String dreamforce;
	String irshaad;
	String brought;
	String stood;
	SharedPreferences preferences;
	String urbanus;
	long sacrifice = 0;
	String reset;
	String labeling;
	String replace;
	String pass;
	String shivesh;
	Boolean created;

	String romance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Counts onResume calls. It is reset here so that the resume right after creation is 1 and
		// only later returns reach the check in onResume.
		sacrifice = 0;

		// Several preference keys differ from the field names, for example "dryers" into
		// dreamforce and "onto" into milford. Keep the keys as written.
		preferences = getSharedPreferences("speech", MODE_PRIVATE);
		reset = "";
		brought = preferences.getString("brought", reset);
		dreamforce = preferences.getString("dryers", reset);
		irshaad = preferences.getString("irshaad", reset);
		stood = preferences.getString("stood", reset);
		labeling = preferences.getString("labeling", reset);
		shivesh = preferences.getString("shivesh", reset);
		pass = preferences.getString("falak", reset);
		romance = preferences.getString("event", reset);
		milford = preferences.getString("onto", reset);
		replace = preferences.getString("hyderabad", reset);
		setContentView(R.layout.dhyanesh);

		/*
		 * Close button
		 */
		Button apartments_btn = (Button) findViewById(R.id.apartments);
		apartments_btn.setText(preferences.getString("urbana", ""));
		apartments_btn.setOnClickListener(this);

		/*
		 * Share Button
		 */
		Button formula_but = (Button) findViewById(R.id.formula);
		formula_but.setText(preferences.getString("lucent", ""));
		formula_but.setOnClickListener(this);

		/*
		 * Store page button
		 */
		Button lebanese_but = (Button) findViewById (R.id.lebanese);
		lebanese_but.setText(preferences.getString("nextag", ""));
		lebanese_but.setOnClickListener(this);

		// "lecture" is a shared marker. cyberspace.onResume compares it against its own tags to
		// decide whether to stay.
		preferences.edit().putString("lecture", brought).apply();
		created = true;
		findViewById(R.id.apartments).setOnClickListener(this);

		AdPlacement call_weekly_exp;
		AppConfig redeemObject;
		Gson gson;

		gson = new Gson();
		redeemObject = gson.fromJson(preferences.getString("scoreboard", ""),AppConfig.class);
		if(redeemObject.nifty11 == null){redeemObject.nifty11 = "";}

		exposure.readSettings(this);
		call_weekly_exp = new AdPlacement(redeemObject.nifty11);
		// Every check must pass, and they run in order, so isDue is never called unless the
		// earlier limits and flags pass. urbanus is set to irshaad only when this whole branch
		// runs.
		if (exposure.viewsToday(this, dreamforce) < call_weekly_exp.maxViews)
		{
			if (exposure.clicksToday(this, dreamforce) < call_weekly_exp.maxClicks)
			{
				if(preferences.getLong("priority",0)<1)
				{
					if(preferences.getBoolean("tapomay", false))
					{
						if(exposure.isDue(this, dreamforce, call_weekly_exp.startIn, call_weekly_exp.showEvery, call_weekly_exp.maxPerDay))
						{
							urbanus = irshaad;
							exposure.setNetwork(call_weekly_exp.network);
							exposure.loadAndShow(call_weekly_exp.keys,this, call_weekly_exp.waitMillis, dreamforce);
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
		// urbanus still equals irshaad. urbanus stays null unless the branch in onCreate ran, and
		// every button clears it. So coming back from share or the store closes the screen.
		sacrifice=sacrifice+1;

		// on returning here, stay only if the ad was started from onCreate
		if (sacrifice > 1)
		{
			if (!irshaad.equals(urbanus))
			{
				preferences.edit().putString("lecture", brought).apply();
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
			urbanus = "";
			finish();
			break;

			case R.id.formula:
				urbanus = "";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is a store link built from this app's own package name.
				sendIntent.putExtra( Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName() );
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				break;
			case R.id.lebanese:
				urbanus = "";
				spam(this, getPackageName());
				break;
		default:
			break;
		}

	}

	/**
	 * Opens labeling + fname in the first activity whose package equals milford. If no such
	 * activity resolves, it opens shivesh + fname with any handler.
	 */
	public void spam(Context activity, String fname)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(labeling + fname));
        PackageManager manager = activity.getPackageManager();
        boolean spammed =  false;

        for (ResolveInfo info : manager.queryIntentActivities(intent, 0))
        {
            if (info.activityInfo.applicationInfo.packageName.equals(milford))
            {
                ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                // NEW_TASK is needed because the caller may pass a plain Context, which cannot
                // start an activity in an existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(comp);
                activity.startActivity(intent);
                spammed =  true;

                break;
            }
        }

        // fall back to the web page when the store app is not installed
        if (!spammed)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shivesh + fname)));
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
