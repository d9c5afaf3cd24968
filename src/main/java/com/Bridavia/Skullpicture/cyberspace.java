/*
 * Runs a closing screen with a rate button, an action button and a hidden finish button, and uses
 * counters in the "speech" preferences plus a JSON config from "scoreboard" to decide whether ads
 * are shown or preloaded through exposure. onCreate loads strings and counters and writes
 * homeState into "lecture". It then works out whether the exit ad is due, shows either the rating
 * layout or another image, shows the due ad, and preloads an ad for exitPreloadPlacement. The
 * "lecture" preference is shared with onResume: a launch from this screen can write a marker
 * first, and onResume reads it on return to decide whether to stay or close. The "priority" and
 * "usual" counters limit the rating prompt across launches.
 */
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

public class cyberspace extends Activity {
    Button knowingButton;
    Button jerseysButton;

    long vuittonCount;
    String exitPlacement;
    String exitPreloadPlacement;
    String mooseText;
    String pivotText;
    String adShownMarker;
    String alternatePromotion;
    String emmanuelText;
    SharedPreferences prefs;
    String afraidText;
    String nabarunText;
    long seedCount;
    String alwaysPromotion;
    String marketPrefix;
    String oviyanText;
    String totalPlacement;
    /**
     * Value written into "lecture" on create, on destroy and on every later resume, so a return
     * with no newer marker is treated as a stay case by onResume.
     */
    String homeState;
    String eventText;
    String promotionPrefix;
    /**
     * Marker written into "lecture" just before the promotion link is opened.
     */
    String promotionMarker;
    SharedPreferences.Editor editor;
    long activatedCount;
    long maryCount;
    private InterstitialAd interstitialAd;
    /**
     * Flag bits added to the promotion intent in MarketListener, parsed from a decimal string.
     */
    int intentFlags;
    String webPrefix;
    String typicallyText;
    AppConfig configHolder;
    /**
     * In-memory copy of the "priority" counter. MarketListener raises it so later clicks in the
     * same instance skip the store branch without re-reading preferences.
     */
    long priorityCount;
    String vaccinesMarker;
    String playPackage;
    long manuelCount;
    /**
     * Counts onResume calls since onCreate reset it. A value of 1 means the initial display.
     */
    long resumeCount;
    String britText;
    String empty;
    /**
     * In-memory copy of "usual", the number of times the rate-and-finish layout has been shown.
     */
    long usualCount;
    String tumbleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        AppConfig config;
        Gson gson;
        configHolder = new AppConfig();
        prefs = getSharedPreferences("speech", MODE_PRIVATE);
        // private preferences fields

        homeState = prefs.getString("ramp", "");
        exitPlacement = prefs.getString("sainath", "");
        exitPreloadPlacement = prefs.getString("nucleus", "");
        vaccinesMarker = prefs.getString("stood", "");
        adShownMarker = prefs.getString("irshaad", "");
        promotionMarker = prefs.getString("bargain", "");
        totalPlacement = prefs.getString("restraint", "");
        alternatePromotion = prefs.getString("gratuit", "");
        alwaysPromotion = prefs.getString("defenders", "");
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
        promotionPrefix = prefs.getString("falak", "");
        eventText = prefs.getString("event", "");

        tumbleText = prefs.getString("tumble", "");
        britText = prefs.getString("brit", "");
        // When "mailman" is absent, the stored "tumble" string is parsed instead. Either way the
        // value must be a decimal integer string.
        intentFlags = Integer.parseInt(prefs.getString("mailman", tumbleText));
        // Starting from homeState means a return that writes no other marker keeps the screen open
        // in onResume.
        getSharedPreferences("speech", MODE_PRIVATE)
                .edit()
                .putString("lecture", homeState)
                .apply();

        AdPlacement placement;
        gson = new Gson();
        // The nifty31 and nifty32 fields are null-checked before each use, because AdPlacement is
        // built from them.
        config = gson.fromJson(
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

        knowingButton = findViewById(R.id.knowing);
        knowingButton.setText(prefs.getString("brooke", ""));
        jerseysButton = findViewById(R.id.jerseys);
        jerseysButton.setText(prefs.getString("comply", ""));

        knowingButton.setOnClickListener(new MarketListener(this));
        jerseysButton.setOnClickListener(new ActionListener(this));
        //
        // RATING STAR
        //
        ImageView rate_5star_iv = findViewById(R.id.rate_5star_img);

        //
        // Get gloves button
        //
        Button finishButton = findViewById(R.id.gloves);
        // Hidden by default. Only the inner rating branch below makes it visible.
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(new FinishListener(this));

        if(config.nifty31 == null){config.nifty31 = "";}

        exposure.readSettings(this);
        placement = new AdPlacement(config.nifty31);
        int adDue = 0;
        // && short-circuits, so isDue runs only when both limits, priority < 1 and "tapomay" all
        // pass. adDue records the result for use after the rating block.
        if (exposure.viewsToday(this, exitPlacement) < placement.maxViews &&
                exposure.clicksToday(this, exitPlacement) < placement.maxClicks &&
                prefs.getLong("priority",0)<1 &&
                prefs.getBoolean("tapomay", false) &&
                exposure.isDue(this, exitPlacement,
                        placement.startIn, placement.showEvery, placement.maxPerDay))
        {
            adDue = 1;
        }

        // The rating block needs adDue == 0. So when adDue is 1, placement
        // below is still the nifty31 config. usual caps how often the exit-button layout can
        // appear. Example: usual 4 shows it and stores 5, and the next launch skips this block.
        if( exposure.viewsToday(this, totalPlacement)  == 0 && adDue == 0 && priorityCount < 1 && usualCount < 5) {
            // brett is used when the rating block is entered, laser otherwise.
            rate_5star_iv.setImageResource(R.drawable.brett);
            gson = new Gson();
            config = gson.fromJson(prefs.getString("scoreboard", ""),AppConfig.class);
            if(config.nifty32 == null){config.nifty32 = "";}
            placement = new AdPlacement(config.nifty32);
            Boolean adsAllowed = prefs.getBoolean("tapomay", false);

            // The first alternative needs seed+mary above config.open and arafat equal to
            // britText. The second ignores config. Example: activated 10, manuel 6, seed 1, mary 1
            // gives 16 > 15 and 2 > 1, so the layout switches.
            if (((!adsAllowed || exposure.viewsToday(this, totalPlacement)  == 0)
                    && seedCount+maryCount > config.open && config.arafat.equals(britText))||
                    (activatedCount+manuelCount > 15 && seedCount+maryCount > 1)
                    )
            {
                findViewById(R.id.jerseys).setVisibility(View.GONE);
                Button rateButton = findViewById(R.id.knowing);
                // With the action button gone, the rate button loses its right alignment (a rule
                // value of 0 removes it) and is centred instead.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rateButton.setLayoutParams(params);
                finishButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                // Increments the stored value rather than the field, then updates the field so
                // later checks in this instance see the new count.
                editor.putLong("usual", 1 + prefs.getLong("usual", 0));
                editor.apply();
                prefs = getSharedPreferences("speech", MODE_PRIVATE);
                usualCount= usualCount +1 ;
            }
        } else {
            rate_5star_iv.setImageResource(R.drawable.laser);
        }

        ( (TextView) findViewById(R.id.yakima)).setText(prefs.getString("farmer", ""));

        if (adDue == 1) {
            {
                exposure.setNetwork(placement.network);
                exposure.loadAndShow(placement.keys, this, placement.waitMillis, exitPlacement);
            }
        }

        // config is either the object reparsed in the rating block or the original one, and
        // both are null-checked for nifty32 here.
        if(config.nifty32 == null){config.nifty32 = "";}
        // The preload always uses nifty32, whichever path ran above. It does not call isDue, so it
        // runs whenever the limits, priority and "tapomay" allow.
        placement = new AdPlacement(config.nifty32);
        if (exposure.viewsToday(this, exitPreloadPlacement)  < placement.maxViews) {
            if (exposure.clicksToday(this, exitPreloadPlacement) < placement.maxClicks) {
                if(prefs.getLong("priority",0)<1) {
                    if(prefs.getBoolean("tapomay", false)) {

                        exposure.setNetwork(placement.network);
                        exposure.preload(placement.keys, this, exitPreloadPlacement);
                    }
                }
            }
        }


    }

    /***************listeners ************/
    class MarketListener implements View.OnClickListener {
        final cyberspace activity;
        AppConfig config;

        /**
         * config is parsed once, when onCreate builds the listener, so kauai reflects "scoreboard"
         * as it was then.
         */
        MarketListener(cyberspace activity) {
            config = new Gson().
                    fromJson(prefs.getString("scoreboard", ""), AppConfig.class);

            this.activity = activity;
        }


        @Override
        public void onClick(View v) {

            // This is the same gate as in onCreate, without adDue. A successful store
            // launch raises "priority" to at least 1. That closes this gate and every ad branch
            // that needs priority < 1.
            if( exposure.viewsToday(this.activity, totalPlacement)  == 0 && this.activity.priorityCount < 1 && this.activity.usualCount < 5)
            {
                try
                {

                    openStore(this.activity, this.activity.getPackageName());

                    this.activity.editor = this.activity.prefs.edit();

                    // Reached only if openStore returned without throwing, so a failed launch
                    // leaves "priority" unchanged.
                    this.activity.editor.putLong("priority", 1 + this.activity.prefs.getLong("priority", 0));
                    this.activity.editor.apply();
                    this.activity.prefs = getSharedPreferences("speech", MODE_PRIVATE);

                    this.activity.priorityCount =this.activity.priorityCount + 1;
                } catch (ActivityNotFoundException anfe)
                {

                    // startActivity throws ActivityNotFoundException when nothing handles the web
                    // fallback URL, and in that case the screen just closes.
                    this.activity.finish();
                }
            }
            else if((this.activity.seedCount+this.activity.maryCount)%2== 0
                    && config.kauai.toLowerCase().equals(alternatePromotion)
                    || config.kauai.toLowerCase().equals(alwaysPromotion))
            {
                // && binds tighter than ||. A kauai matching alwaysPromotion opens the link
                // regardless of the counts, while one matching alternatePromotion opens it only
                // when seed+mary is even, for example 2+2 but not 2+1.
                Intent thisIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotionPrefix
                        + this.activity.prefs.getString("rulemaking", "")));
                // Only this promotion intent gets the configured flags.
                thisIntent.addFlags(intentFlags);
                try
                {
                    // The marker is changed before the launch. On return, onResume closes the
                    // screen unless promotionMarker equals one of the tags it checks.
                    cyberspace.this.getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", promotionMarker).apply();
                    this.activity.startActivity(thisIntent);
                } catch (ActivityNotFoundException anfe)
                {

                    this.activity.finish();
                }
            }
            else
            {
                // coaching writes its own marker into "lecture", so on return onResume closes this
                // screen unless that value equals one of the markers it checks.
                this.activity.startActivity(new Intent(this.activity, coaching.class));
            }

        }
    }

    /**
     * Stays open only if every check passes and isPreloaded returns true. Any other result closes
     * the screen.
     */
    class ActionListener implements View.OnClickListener {
        final cyberspace activity;
        ActionListener(cyberspace activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AdPlacement placement;
            // Parsed again on each click, so it reflects the current "scoreboard" string.
            AppConfig config = new Gson().fromJson(prefs.getString("scoreboard", ""), AppConfig.class);
            if(config.nifty32 == null){config.nifty32 = "";}
            placement = new AdPlacement(config.nifty32);

            if (exposure.viewsToday(this.activity, exitPreloadPlacement)  < placement.maxViews) {
                if (exposure.clicksToday(this.activity, exitPreloadPlacement) < placement.maxClicks) {
                    if(prefs.getLong("priority",0)<1) {
                        if(prefs.getBoolean("tapomay", false)) {

                            if(exposure.isDue(this.activity, exitPreloadPlacement, placement.startIn, placement.showEvery, placement.maxPerDay)) {

                                // An ad is available only if an earlier preload (from onCreate or
                                // onResume) succeeded. When it is shown, this screen stays open.
                                if (exposure.isPreloaded(this.activity))
                                {
                                    exposure.showPreloaded(this.activity, placement.waitMillis, exitPreloadPlacement);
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
     * Its button is visible only after the rating block switched to the rate-and-finish layout.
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
        // Resets the shared marker so a value written by this screen does not carry over to the
        // next visit.
        getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();

        // Only returns after the first display are handled. The "lecture" value picks the outcome.
        // vaccinesMarker or homeState redirects. adShownMarker redirects only when
        // exposure.shownPlacement equals exitPlacement. Any other value closes the screen.
        resumeCount = resumeCount+1;

        if (resumeCount > 1)
        {
            Boolean doREDIRECT = false;
            if (resumeCount > 1)
            {
                if(getSharedPreferences("speech", MODE_PRIVATE )
                        .getString("lecture","").equals(vaccinesMarker))
                {
                    doREDIRECT = true;
                } else if (getSharedPreferences("speech", MODE_PRIVATE )
                        .getString("lecture","").equals(adShownMarker))
                {
                    // An ad shown from any other placement leaves doREDIRECT false, so the screen
                    // closes.
                    if (!exposure.shownPlacement.equals(exitPlacement))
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

            // Staying on screen also refreshes the preload, so the action button has an ad ready.
            if(doREDIRECT) {


                AppConfig config = new Gson().fromJson(prefs.getString("scoreboard", ""), AppConfig.class);
                if(config.nifty32 == null){config.nifty32 = "";}
                AdPlacement placement = new AdPlacement(config.nifty32);
                if (exposure.viewsToday(this, exitPreloadPlacement)  < placement.maxViews) {
                    if (exposure.clicksToday(this, exitPreloadPlacement) < placement.maxClicks) {
                        if(prefs.getLong("priority",0)<1) {
                            if(prefs.getBoolean("tapomay", false)) {

                                // When isPreloaded is true, the second exposure call runs only if
                                // exposure.preloadPlacement differs from exitPreloadPlacement, and
                                // release runs before it.
                                if (exposure.isPreloaded(this)) {
                                    // A preload for another placement is released and replaced. A
                                    // preload already for exitPreloadPlacement is kept as is.
                                    if (!exposure.preloadPlacement.equals(exitPreloadPlacement)) {
                                        exposure.release(this);
                                        exposure.setNetwork(placement.network);
                                        exposure.preload(placement.keys, this, exitPreloadPlacement);
                                    }
                                } else {
                                    exposure.setNetwork(placement.network);
                                    exposure.preload(placement.keys, this, exitPreloadPlacement);
                                }
                            }
                        }
                    }
                }
            }

            if (!doREDIRECT)
            {
                // Both outcomes reset "lecture" to homeState, so the next return without a new
                // marker takes the stay path.
                getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();
                finish();}
            else
            {
                getSharedPreferences("speech", MODE_PRIVATE) .edit().putString("lecture", homeState).apply();

            }
        }
    }

    /********private helpers  n utility methods*******/
    public void openStore(Context activity, String fname) {
        // Same lookup as coaching.openStore, with playPackage as the store app. Only the first
        // matching activity is used.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(marketPrefix + fname));
        PackageManager manager = activity.getPackageManager();

        boolean opened = false;

        // Only the first activity from playPackage is used. If none resolve, the loop ends with
        // opened still false.
        for (ResolveInfo info : manager.queryIntentActivities(intent, 0))
        {
            if (info.activityInfo.applicationInfo.packageName
                    .equals(playPackage))
            {
                ComponentName component = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // These flags are set only on the store-app intent. The web fallback below is
                // launched without them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                activity.startActivity(intent);
                opened= true;
                break;

            }
        }
        // fall back to the web page when the store app is not installed
        if (!opened)
        {
            // Throws ActivityNotFoundException if no app handles the URL. MarketListener catches
            // this and closes the screen.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(webPrefix + fname)));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to exposure, whatever its request code.
        exposure.onResult(requestCode, resultCode, data);
    }
}
