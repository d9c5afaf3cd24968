package com.Bridavia.Skullpicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

/**
 * Rating and exit screen. It shows a rating prompt, may show the exit button, and may call
 * exposure in onCreate, in the jerseys handler and on return.
 */
public class cyberspace extends Activity {
    Button knowingButton;
    Button jerseysButton;

    long vuittonCount;
    String sainathText;
    String nucleusKey;
    String mooseText;
    String pivotText;
    String irshaad;
    String gratuitText;
    String emmanuelText;
    SharedPreferences prefs;
    String afraidText;
    String nabarunText;
    long seedCount;
    String defendersText;
    String marketPrefix;
    String oviyanText;
    String restraintText;
    String homeState;
    String eventText;
    String falakText;
    String bargainText;
    SharedPreferences.Editor editor;
    long activatedCount;
    long maryCount;
    private InterstitialAd interstitialAd;
    int intentFlags;
    String webPrefix;
    String typicallyText;
    AppConfig redeemHolder;
    long priorityCount;
    String expectedTag;
    String playPackage;
    long manuelCount;
    long resumeCount;
    String britText;
    String empty;
    long usualCount;
    String tumbleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        AppConfig redeemObject;
        Gson gson;
        redeemHolder = new AppConfig();
        prefs = getSharedPreferences("speech", MODE_PRIVATE);
        // private preferences fields

        homeState = prefs.getString("ramp", "");
        sainathText = prefs.getString("sainath", "");
        nucleusKey = prefs.getString("nucleus", "");
        expectedTag = prefs.getString("stood", "");
        irshaad = prefs.getString("irshaad", "");
        bargainText = prefs.getString("bargain", "");
        restraintText = prefs.getString("restraint", "");
        gratuitText = prefs.getString("gratuit", "");
        defendersText = prefs.getString("defenders", "");
        playPackage = prefs.getString("onto", "");
        empty = "";
        emmanuelText = prefs.getString("emmanuel", "");
        typicallyText = prefs.getString("typically", "");
        nabarunText = prefs.getString("nabarun", "");
        oviyanText = prefs.getString("oviyan", "");
        afraidText = prefs.getString("afraid", "");
        mooseText = prefs.getString("moose", "");
        pivotText = prefs.getString("pivot", "");

        marketPrefix = prefs.getString("labeling", "");
        webPrefix = prefs.getString("shivesh", "");
        falakText = prefs.getString("falak", "");
        eventText = prefs.getString("event", "");

        tumbleText = prefs.getString("tumble", "");
        britText = prefs.getString("brit", "");
        // If "mailman" is absent, "tumble" is parsed instead. A non-numeric value throws
        // NumberFormatException here. The result is added as raw flags to the intent in
        // MarketListener.
        intentFlags = Integer.parseInt(prefs.getString("mailman", tumbleText));
        // Sets "lecture" to homeState. onResume treats this value as a reason to stay.
        getSharedPreferences("speech", MODE_PRIVATE)
                .edit()
                .putString("lecture", homeState)
                .apply();

        AdPlacement call_weekly_exp;
        gson = new Gson();
        redeemObject = gson.fromJson(
                prefs.getString("scoreboard", ""),
                AppConfig.class
                );


        // Initialize counts
        seedCount = prefs.getLong("seed", 0);
        maryCount = prefs.getLong("mary", 0);
        activatedCount = prefs.getLong("activated", 0);
        manuelCount = prefs.getLong("manuel", 0);
        vuittonCount = prefs.getLong("vuitton", 0);
        priorityCount = prefs.getLong("priority", 0);
        usualCount = prefs.getLong("usual", 0);


        // set content view before findViewById
        setContentView(R.layout.partly);

        knowingButton = (Button) findViewById(R.id.knowing);
        knowingButton.setText(prefs.getString("brooke", ""));
        jerseysButton = (Button) findViewById(R.id.jerseys);
        jerseysButton.setText(prefs.getString("comply", ""));

        knowingButton.setOnClickListener(new MarketListener(this));
        jerseysButton.setOnClickListener(new ActionListener(this));
        //
        // RATING STAR
        //
        ImageView rate_5star_iv = (ImageView) findViewById(R.id.rate_5star_img);

        //
        // Get gloves button
        //
        Button gloves = (Button) findViewById(R.id.gloves);
        gloves.setVisibility(View.GONE);
        gloves.setOnClickListener(new FinishListener(this));

        if(redeemObject.nifty31 == null){redeemObject.nifty31 = "";}

        exposure.readSettings(this);
        call_weekly_exp = new AdPlacement(redeemObject.nifty31);
        int condition_met = 0;
        // && short-circuits, so isDue runs only when both limits, priority < 1 and "tapomay" all
        // pass. condition_met records the result for use after the rating block.
        if (exposure.viewsToday(this, sainathText) < call_weekly_exp.maxViews &&
                exposure.clicksToday(this, sainathText) < call_weekly_exp.maxClicks &&
                prefs.getLong("priority",0)<1 &&
                prefs.getBoolean("tapomay", false) &&
                exposure.isDue(this, sainathText,
                        call_weekly_exp.startIn, call_weekly_exp.showEvery, call_weekly_exp.maxPerDay))
        {
            condition_met = 1;
        }

        // The rating block needs condition_met == 0. So when condition_met is 1, call_weekly_exp
        // below is still the nifty31 config. usual caps how often the exit-button layout can
        // appear. Example: usual 4 shows it and stores 5, and the next launch skips this block.
        if( exposure.viewsToday(this, restraintText)  == 0 && condition_met == 0 && priorityCount < 1 && usualCount < 5) {
            rate_5star_iv.setImageResource(R.drawable.brett);
            gson = new Gson();
            redeemObject = gson.fromJson(prefs.getString("scoreboard", ""),AppConfig.class);
            if(redeemObject.nifty32 == null){redeemObject.nifty32 = "";}
            call_weekly_exp = new AdPlacement(redeemObject.nifty32);
            Boolean should_show_inplant_popup = prefs.getBoolean("tapomay", false);

            // Either half is enough. Example for the second half: activated 10 plus manuel 6 is 16
            // > 15, and seed 1 plus mary 1 is 2 > 1, so the exit button appears even if arafat
            // differs from britText.
            if (((!should_show_inplant_popup || exposure.viewsToday(this, restraintText)  == 0)
                    && seedCount+maryCount > redeemObject.open && redeemObject.arafat.equals(britText))||
                    (activatedCount+manuelCount > 15 && seedCount+maryCount > 1)
                    )
            {
                ((Button) findViewById(R.id.jerseys)).setVisibility(View.GONE);
                Button temp = (Button) findViewById(R.id.knowing);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) temp.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT. The knowing button is then centred,
                // because jerseys is hidden.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                temp.setLayoutParams(params);
                gloves.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                editor.putLong("usual", 1 + prefs.getLong("usual", 0));
                editor.apply();
                // apply updates the in-memory preferences at once, so the re-fetched prefs already
                // sees the new "usual" value.
                prefs = getSharedPreferences("speech", MODE_PRIVATE);
                usualCount= usualCount +1 ;
            }
        } else {
            rate_5star_iv.setImageResource(R.drawable.laser);
        }

        ( (TextView) findViewById(R.id.yakima)).setText(prefs.getString("farmer", ""));

        if (condition_met == 1) {
            {
                exposure.setNetwork(call_weekly_exp.network);
                exposure.loadAndShow(call_weekly_exp.keys, this, call_weekly_exp.waitMillis, sainathText);
            }
        }

        // redeemObject is either the object reparsed in the rating block or the original one, and
        // both are null-checked for nifty32 here.
        if(redeemObject.nifty32 == null){redeemObject.nifty32 = "";}
        call_weekly_exp = new AdPlacement(redeemObject.nifty32);
        if (exposure.viewsToday(this, nucleusKey)  < call_weekly_exp.maxViews) {
            if (exposure.clicksToday(this, nucleusKey) < call_weekly_exp.maxClicks) {
                if(prefs.getLong("priority",0)<1) {
                    if(prefs.getBoolean("tapomay", false)) {

                        exposure.setNetwork(call_weekly_exp.network);
                        exposure.preload(call_weekly_exp.keys, this, nucleusKey);
                    }
                }
            }
        }


    }

    /***************listeners ************/
    class MarketListener implements View.OnClickListener {
        final cyberspace activity;
        AppConfig redeemData;

        /**
         * "scoreboard" is parsed once, when the listener is built. Later changes to it are not
         * seen by this listener.
         */
        MarketListener(cyberspace activity) {
            redeemData = new Gson().
                    fromJson(prefs.getString("scoreboard", ""), AppConfig.class);

            this.activity = activity;
        }


        @Override
        public void onClick(View v) {

            // This is the same gate as in onCreate, without condition_met. A successful store
            // launch raises "priority" to at least 1. That closes this gate and every ad branch
            // that needs priority < 1.
            if( exposure.viewsToday(this.activity, restraintText)  == 0 && this.activity.priorityCount < 1 && this.activity.usualCount < 5)
            {
                try
                {

                    spam(this.activity, this.activity.getPackageName());

                    this.activity.editor = this.activity.prefs.edit();

                    this.activity.editor.putLong("priority", 1 + this.activity.prefs.getLong("priority", 0));
                    this.activity.editor.apply();
                    this.activity.prefs = getSharedPreferences("speech", MODE_PRIVATE);

                    this.activity.priorityCount =this.activity.priorityCount + 1;
                } catch (ActivityNotFoundException anfe)
                {

                    this.activity.finish();
                }
            }
            else if((this.activity.seedCount+this.activity.maryCount)%2== 0
                    && redeemData.kauai.toLowerCase().equals(gratuitText)
                    || redeemData.kauai.toLowerCase().equals(defendersText))
            {
                Intent thisIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(falakText
                        + this.activity.prefs.getString("rulemaking", "")));
                thisIntent.addFlags(intentFlags);
                try
                {
                    // The marker is changed before the launch. On return, onResume closes the
                    // screen unless bargainText equals one of the tags it checks.
                    cyberspace.this.getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", bargainText).apply();
                    this.activity.startActivity(thisIntent);
                } catch (ActivityNotFoundException anfe)
                {

                    this.activity.finish();
                }
            }
            else
            {
                this.activity.startActivity(new Intent(this.activity, coaching.class));
            }

        }
    }

    /**
     * Stays open only if every check passes and isPreloaded returns true. Any other result closes the
     * screen.
     */
    class ActionListener implements View.OnClickListener {
        final cyberspace activity;
        ActionListener(cyberspace activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AdPlacement call_weekly_exp;
            AppConfig redeemObject = new Gson().fromJson(prefs.getString("scoreboard", ""), AppConfig.class);
            if(redeemObject.nifty32 == null){redeemObject.nifty32 = "";}
            call_weekly_exp = new AdPlacement(redeemObject.nifty32);

            if (exposure.viewsToday(this.activity, nucleusKey)  < call_weekly_exp.maxViews) {
                if (exposure.clicksToday(this.activity, nucleusKey) < call_weekly_exp.maxClicks) {
                    if(prefs.getLong("priority",0)<1) {
                        if(prefs.getBoolean("tapomay", false)) {

                            if(exposure.isDue(this.activity, nucleusKey, call_weekly_exp.startIn, call_weekly_exp.showEvery, call_weekly_exp.maxPerDay)) {

                                if (exposure.isPreloaded(this.activity))
                                {
                                    exposure.showPreloaded(this.activity, call_weekly_exp.waitMillis, nucleusKey);
                                } else
                                {
                                    activity.finish();
                                }

                            }
                            else
                            {
                                activity.finish();
                            }
                        }
                        else
                        {
                            activity.finish();
                        }
                    }
                    else
                    {
                        activity.finish();
                    }
                }
                else
                {
                    activity.finish();
                }
            }
            else
            {
                activity.finish();
            }
        }
    }


    /**
     * Handler for the gloves button, which is hidden unless the rating block shows it.
     */
    class FinishListener implements View.OnClickListener {
        final cyberspace activity;
        FinishListener(cyberspace activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }


    @Override
    protected void onDestroy()
    {
        // Restores the marker so the next instance starts from homeState.
        getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();

        // Only returns after the first display are handled. The "lecture" value picks the outcome.
        // stood or homeState redirects. irshaad redirects only when exposure.shownPlacement equals
        // sainathText. Any other value closes the screen.
        resumeCount = resumeCount+1;

        if (resumeCount > 1)
        {
            Boolean doREDIRECT = false;
            if (resumeCount > 1)
            {
                if(getSharedPreferences("speech", MODE_PRIVATE )
                        .getString("lecture","").equals(expectedTag))
                {
                    doREDIRECT = true;
                } else if (getSharedPreferences("speech", MODE_PRIVATE )
                        .getString("lecture","").equals(irshaad))
                {
                    if (!exposure.shownPlacement.equals(sainathText))
                    {
                        doREDIRECT = false;
                    } else
                    {
                        doREDIRECT = true;
                    }
                } else if (getSharedPreferences("speech", MODE_PRIVATE )
                        .getString("lecture","").equals(homeState))
                {
                    doREDIRECT = true;
                }
            }

            if(doREDIRECT == true) {


                AppConfig redeemObject = new Gson().fromJson(prefs.getString("scoreboard", ""), AppConfig.class);
                if(redeemObject.nifty32 == null){redeemObject.nifty32 = "";}
                AdPlacement call_weekly_exp = new AdPlacement(redeemObject.nifty32);
                if (exposure.viewsToday(this, nucleusKey)  < call_weekly_exp.maxViews) {
                    if (exposure.clicksToday(this, nucleusKey) < call_weekly_exp.maxClicks) {
                        if(prefs.getLong("priority",0)<1) {
                            if(prefs.getBoolean("tapomay", false)) {

                                // When isPreloaded is true, the second exposure call runs only if
                                // exposure.preloadPlacement differs from nucleusKey, and release runs
                                // before it.
                                if (exposure.isPreloaded(this)) {
                                    if (!exposure.preloadPlacement.equals(nucleusKey)) {
                                        exposure.release(this);
                                        exposure.setNetwork(call_weekly_exp.network);
                                        exposure.preload(call_weekly_exp.keys, this, nucleusKey);
                                    }
                                } else {
                                    exposure.setNetwork(call_weekly_exp.network);
                                    exposure.preload(call_weekly_exp.keys, this, nucleusKey);
                                }
                            }
                        }
                    }
                }
            }

            // The marker is reset to homeState on both paths, so the next return matches
            // homeState.
            if (doREDIRECT == false)
            {
                getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();
                finish();}
            else
            {
                getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();

            }
        }
    }

    /********private helpers  n utility methods*******/
    public void spam(Context activity, String fname) {
        // Same lookup as coaching.spam, but using marketPrefix, playPackage and webPrefix. Only
        // the first matching activity is used.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(marketPrefix + fname));
        PackageManager manager = activity.getPackageManager();

        boolean spammed = false;

        for (ResolveInfo info : manager.queryIntentActivities(intent, 0))
        {
            if (info.activityInfo.applicationInfo.packageName
                    .equals(playPackage))
            {
                ComponentName component = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                activity.startActivity(intent);
                spammed= true;
                break;

            }
        }
        // fall back to the web page when the store app is not installed
        if (!spammed)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(webPrefix + fname)));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        exposure.onResult(requestCode, resultCode, data);
    }
}
