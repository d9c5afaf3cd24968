package com.Bridavia.Skullpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static-only helper for interstitial ads from one network chosen at run time (AdMob, Audience
 * Network or Unity Ads). It keeps two slots: loadAndShow loads an ad and shows it once ready, and
 * preload preloads one that showPreloaded shows later. Every field is static, so each slot holds
 * one ad at a time and a new load replaces the previous one.
 */
public class exposure {
    public static String loadPlacement;
    /**
     * Counts load requests from both loadAndShow and preload; isPreloaded reports nothing ready
     * while it is zero.
     */
    private static int loadCount;
    /**
     * Request code for starting vaccines; onResult only shows the ad when a result comes back with
     * this same code.
     */
    private static int requestCode;
    private static Context activityContext;
    private static Context appContext;
    private static Activity currentActivity;
    private static Activity adActivity;
    private static AdRequest adRequest;
    private static InterstitialAd admobAd;
    public static InterstitialAd admobPreload;
    private static SharedPreferences prefs;
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookAdPreload;
    public static String lastPlacement;
    public static String shownPlacement;
    /**
     * Chooses the slot showAd shows: true for the ad loaded by loadAndShow, false for the one
     * preloaded by preload. showLoaded and showPreloaded set it before showAd can run.
     */
    private static boolean fromStreak;

    public static String preloadPlacement;

    private static String network;
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;

    private static String emptyString;
    private static String dashSeparator;

    private static String shopperDefault;
    private static String errorSuffix;

    /**
     * The lowercased id is compared with equals against the network names readSettings reads from
     * preferences, so those stored names must be lowercase to match. This must run before any
     * load, ready check or show, since network is dereferenced there without a null check.
     */
    public static void setNetwork(String networkId)
    {
        network = networkId.toLowerCase();
    }

    /**
     * Reads settings from the "speech" preferences once per process: after the first call
     * facebookNetwork is non-null, because getString falls back to an empty string, so later calls
     * do nothing. It must run before the date-keyed methods, which pass dashSeparator and
     * emptyString to String.replace.
     */
    public static void readSettings(Activity loadingSettingsActivity)
    {
        if (facebookNetwork == null)
        {
            prefs = loadingSettingsActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";

            errorSuffix = prefs.getString("emmanuel", emptyString);
            shopperDefault = prefs.getString("compound", emptyString);
            facebookNetwork = prefs.getString("rotation", emptyString);
            admobNetwork = prefs.getString("series", emptyString);
            unityNetwork = prefs.getString("huntsville", emptyString);

            // Integer.parseInt throws NumberFormatException when neither "shoppers" nor the
            // "compound" fallback holds a decimal integer, including when both are empty.
            requestCode = Integer.parseInt(prefs.getString("shoppers", shopperDefault));

            dashSeparator = "-";
        }
    }

    /**
     * Views counted today for this placement by showPreloaded or showLoaded, 0 when none.
     * java.sql.Date prints as yyyy-mm-dd and the dashes are removed, so the key is "penn", eight
     * digits of the local date, then the placement. A new day gives a new key, so counting starts
     * again from 0.
     */
    public static long viewsToday(Activity currentActivityParam, String placement)
    {
        String key = "penn" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placement;
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Same as viewsToday but for the "recently" counter, which the ad listeners raise on clicks and
     * on finished or failed Unity ads.
     */
    public static long clicksToday(Activity currentActivityParam, String placement)
    {
        String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placement;
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Raises the launch counter for this suffix on every call, whether or not an ad is due, and
     * then decides. With startIn 2 and showEvery 3, launches 3, 6 and 9 give true (differences 0,
     * 3, 6) while 1, 2, 4 and 5 give false. Any launch gives false once the "profound" count
     * reaches maxPer24Hours. showEvery must be nonzero, because a zero divisor in % throws
     * ArithmeticException, and null arguments fail on unboxing.
     */
    public static Boolean isDue(Activity currentActivityParam, String suffix, Long startIn, Long showEvery, Long maxPer24Hours)
    {
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "dilip" + suffix;
        Long currentLaunch24Hours = prefs.getLong(key, 0) + 1;
        editor.putLong(key, currentLaunch24Hours);
        editor.apply();

        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);
        Long currentAdCount24Hours = prefs.getLong("profound" + suffix, 0);
        Long stepsDiff = (currentLaunch24Hours - startIn - 1);

        if (currentLaunch24Hours > startIn && ((stepsDiff % showEvery) == 0) && (currentAdCount24Hours < maxPer24Hours) )
            return true;
        else
            return false;
    }

    /**
     * Loads an ad for the placement and shows it once loaded. For AdMob the show goes through
     * showLoaded, which counts the view and may open vaccines first. Audience Network shows
     * directly in onAdLoaded and Unity in onUnityAdsReady, so those two record no view. Any
     * exception is printed and, when "licensors" is true, also shown as a toast.
     */
    public static void loadAndShow(String keysInput, Activity currentActivityParam, final Long waitMillis, final String placement)
    {
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);

        try
        {
            adActivity = currentActivityParam;
            activityContext = currentActivityParam;
            loadPlacement = placement;
            lastPlacement = placement;
            loadCount++;

            // A null network lands in the catch below, as does any exception thrown by the ad SDKs
            // during setup.
            if (network.equals(admobNetwork))
            {
                admobAd = new InterstitialAd(currentActivityParam);
                admobAd.setAdUnitId(keysInput);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // CODE TO EXECUTE AFTER AD LOAD
                        if (admobAd != null)
                            showLoaded(adActivity, waitMillis, placement);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // CODE TO EXECUTE AFTER AD FAILS TO LOAD
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("licensors", false))
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // ACTION TO EXECUTE AFTER USER CLICKS LINK FROM AD
                        SharedPreferences.Editor adEditor = prefs.edit();

                        // Each click raises two daily counters: one for this placement and one for
                        // the aggregate key named by the "restraint" preference. Both reads see
                        // the stored values because nothing is written until adEditor.apply. So if
                        // the placement equals that name, the shared key rises by 1, not 2.
                        String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + loadPlacement;
                        Long currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        // BELOW IS FOR MAX NUMBER / DAY
                        key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                        currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        adEditor.apply();

                        prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobAd.loadAd(adRequest);
            }
            else if (network.equals(facebookNetwork))
            {
                facebookAd = new com.facebook.ads.InterstitialAd(currentActivityParam, keysInput);

                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // CODE TO EXECUTE AFTER AD FAILS TO LOAD
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("licensors", false))
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Shown at once without going through showLoaded, so no view is counted and
                    // fromStreak keeps its earlier value.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // CODE TO EXECUTE AFTER AD LOAD
                        if (facebookAd != null)
                            facebookAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor adEditor = prefs.edit();

                        String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + loadPlacement;
                        Long currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        // BELOW IS FOR MAX NUMBER / DAY
                        key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                        currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        adEditor.apply();

                        prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookAd.loadAd();
            }
            else if (network.equals(unityNetwork)) {
                // keys come as "gameId#placementId"
                String[] id = keysInput.split("#");

                // Cleared first so a malformed key leaves no ids from an earlier call in place.
                unityGame = "";
                unityPlacement = "";

                // Exactly one "#" is required: "g#p#x" gives three parts and "g#" gives one,
                // because split drops trailing empty strings, so neither loads.
                if (id.length == 2)
                {
                    unityGame = id[0];
                    unityPlacement = id[1];

                    UnityAds.initialize(adActivity, unityGame, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // The ready callback can fire for any placement of the game; only the
                            // requested one is shown.
                            if (placementId.equals(unityPlacement))
                                UnityAds.show(adActivity, unityPlacement);
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                            // CODE TO EXECUTE ONCE AD STARTS PLAYING
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                            // CODE TO EXECUTE AFTER AD IS FINISHED PLAYING

                            if (state == UnityAds.FinishState.COMPLETED)
                            {
                                // A completed ad and an errored ad both raise the same two
                                // counters as a click; a skipped ad raises none.
                                SharedPreferences.Editor adEditor = prefs.edit();

                                String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + loadPlacement;
                                Long currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                // BELOW IS FOR MAX NUMBER / DAY
                                key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                                currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                adEditor.apply();

                                prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                            }
                            else if (state == UnityAds.FinishState.SKIPPED)
                            {
                                // CODE WHEN AD IS SKIPPED
                            }
                            else if (state == UnityAds.FinishState.ERROR)
                            {
                                // CODE WHEN ERROR IS GIVEN

                                SharedPreferences.Editor adEditor = prefs.edit();

                                String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + loadPlacement;
                                Long currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                // BELOW IS FOR MAX NUMBER / DAY
                                key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                                currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                adEditor.apply();

                                prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            // CODE WHEN ERROR EXISTS
                            System.out.println(message);
                            if (prefs.getBoolean("licensors", false))
                                Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                        }
                    }, prefs.getBoolean("licensors", false)); // test mode flag

                    UnityAds.load(unityPlacement);
                }
                else
                {
                    // A malformed key only gives feedback when "licensors" is set; otherwise
                    // nothing is loaded and nothing is reported.
                    if (prefs.getBoolean("licensors", false))
                    {
                        Toast.makeText(activityContext, prefs.getString("musician", emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
        catch (Exception je)
        {
            System.out.println(je.getMessage());
            if (prefs.getBoolean("licensors", false))
            {
                Toast.makeText(activityContext, je.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad for the placement without showing it; isPreloaded reports when it is ready
     * and showPreloaded shows it. Loading again replaces the preloaded ad.
     */
    public static void preload(String keysInput, Activity currentActivityParam, String placement)
    {
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);

        try
        {
            adActivity = currentActivityParam;
            activityContext = currentActivityParam;
            preloadPlacement = placement;
            lastPlacement = placement;
            loadCount++;

            if (network.equals(admobNetwork))
            {
                admobPreload = new InterstitialAd(currentActivityParam);
                admobPreload.setAdUnitId(keysInput);

                adRequest = new AdRequest.Builder().build();

                admobPreload.setAdListener(new AdListener() {

                    // Nothing happens on load, since this slot is shown later by showAd through
                    // showPreloaded.
                    @Override
                    public void onAdLoaded() {
                        // CODE TO EXECUTE AFTER AD LOAD
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // CODE TO EXECUTE AFTER AD FAILS TO LOAD
                        Log.e("remarkably", errorCode + errorSuffix);
                        if (prefs.getBoolean("licensors", false))
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // ACTION TO EXECUTE AFTER USER CLICKS LINK FROM AD
                        SharedPreferences.Editor adEditor = prefs.edit();

                        String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + preloadPlacement;
                        Long currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        // BELOW IS FOR MAX NUMBER / DAY
                        key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                        currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        adEditor.apply();

                        prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobPreload.loadAd(adRequest);
            }
            else if (network.equals(facebookNetwork))
            {
                facebookAdPreload = new com.facebook.ads.InterstitialAd(currentActivityParam, keysInput);

                facebookAdPreload.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // CODE TO EXECUTE AFTER AD FAILS TO LOAD
                        Log.e("remarkably", adError.getErrorMessage() + errorSuffix);

                        if (prefs.getBoolean("licensors", false))
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // CODE TO EXECUTE AFTER AD LOAD
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor adEditor = prefs.edit();

                        String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + preloadPlacement;
                        Long currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        // BELOW IS FOR MAX NUMBER / DAY
                        key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                        currentCount = (prefs.getLong(key, 0) + 1);
                        adEditor.putLong(key, currentCount); // update the number of clicks for this view
                        adEditor.apply();

                        prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookAdPreload.loadAd();
            }
            else if (network.equals(unityNetwork)) {
                // keys come as "gameId#placementId"
                String[] id = keysInput.split("#");

                unityPreloadGame = "";
                unityPreloadPlacement = "";

                if (id.length == 2)
                {
                    unityPreloadGame = id[0];
                    unityPreloadPlacement = id[1];

                    UnityAds.initialize(adActivity, unityPreloadGame, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // CODE WHEN AD IS READY
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                            // CODE TO EXECUTE ONCE AD STARTS PLAYING
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                            // CODE TO EXECUTE AFTER AD IS FINISHED PLAYING

                            if (state == UnityAds.FinishState.COMPLETED)
                            {
                                SharedPreferences.Editor adEditor = prefs.edit();

                                String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + preloadPlacement;
                                Long currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                // BELOW IS FOR MAX NUMBER / DAY
                                key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                                currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                adEditor.apply();

                                prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                            }
                            else if (state == UnityAds.FinishState.SKIPPED)
                            {
                                // CODE WHEN AD IS SKIPPED
                            }
                            else if (state == UnityAds.FinishState.ERROR)
                            {
                                // CODE WHEN ERROR IS GIVEN
                                SharedPreferences.Editor adEditor = prefs.edit();

                                String key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + preloadPlacement;
                                Long currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                // BELOW IS FOR MAX NUMBER / DAY
                                key = "recently" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
                                currentCount = (prefs.getLong(key, 0) + 1);
                                adEditor.putLong(key, currentCount); // update the number of clicks for this view
                                adEditor.apply();

                                prefs = adActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            // CODE WHEN ERROR EXISTS
                            System.out.println(message);
                            if (prefs.getBoolean("licensors", false))
                                Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                        }
                    }, prefs.getBoolean("licensors", false)); // test mode flag

                    UnityAds.load(unityPreloadPlacement);
                }

            }
            else
            {
                // Here a malformed Unity key is silent; this toast is only for a network name that
                // matches none of the three.
                if (prefs.getBoolean("licensors", false))
                {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("speech", Context.MODE_PRIVATE).getString("musician", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception je)
        {
            System.out.println(je.getMessage());
            Log.e("remarkably", je.getMessage() + errorSuffix);
            if (prefs.getBoolean("licensors", false))
            {
                Toast.makeText(activityContext, je.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when a load was requested, the asking activity has the same local class name as
     * the one that loaded, and the preloaded ad of the current network is loaded. Only the
     * preload slot is checked, so an ad from loadAndShow never counts as ready here.
     */
    public static boolean isPreloaded(Activity isReadyActivity)
    {
        if (adActivity == null)
            return false;

        if (isReadyActivity == null)
            return false;

        prefs = isReadyActivity.getSharedPreferences("speech", Context.MODE_PRIVATE);
        if (!adActivity.getLocalClassName().equals(isReadyActivity.getLocalClassName()))
            return false;

        try {
            if (loadCount == 0)
                return false;
            else if (network.equals(admobNetwork))
            {
                if (admobPreload == null)
                    return false;
                else
                    return admobPreload.isLoaded();
            }
            else if (network.equals(facebookNetwork))
            {
                if (facebookAdPreload == null)
                    return false;
                else
                    return facebookAdPreload.isAdLoaded();
            }
            else if (network.equals(unityNetwork))
                return UnityAds.isReady(unityPreloadPlacement);
            else
            {
                if (prefs.getBoolean("licensors", false))
                {
                    Toast.makeText(appContext, prefs.getString("musician", emptyString), Toast.LENGTH_LONG).show();
                }

                return false;
            }
        }
        catch (Exception je)
        {
            Log.e("remarkably", je.getMessage() + errorSuffix);
            if (prefs.getBoolean("licensors", false))
            {
                Toast.makeText(appContext, je.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * Game and placement ids split from the Unity key: unityGame and unityPlacement for
     * loadAndShow, unityPreloadGame and unityPreloadPlacement for preload.
     */
    public static String unityGame = "";
    public static String unityPlacement = "";
    public static String unityPreloadGame = "";
    public static String unityPreloadPlacement = "";

    /**
     * Shows the preloaded ad for placement placementNameParam. adActivity must already be set by a
     * load; otherwise the null dereference lands in the catch and is only logged.
     */
    public static void showPreloaded(Activity currentActivityParam, long waitMillis, String placementNameParam)
    {
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);
        fromStreak = false;

        try
        {
            currentActivity = currentActivityParam;
            appContext = currentActivityParam.getApplicationContext();

            // An activity of a different class from the loader returns here, before any view is
            // counted.
            if (!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("licensors", false))
                {
                    Toast.makeText(appContext, prefs.getString("streets", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            shownPlacement = placementNameParam;
            // Today's view counters are raised before the ad is shown. A view therefore counts
            // even when vaccines is cancelled or the ad never appears.
            SharedPreferences.Editor dateEditor = prefs.edit();

            // Suffix is for EACH viewer
            String viewKey = "penn" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementNameParam;
            Long currentCount = (prefs.getLong(viewKey, 0) + 1);
            dateEditor.putLong(viewKey, currentCount); // update the number of clicks for this view
            // BELOW IS FOR MAX NUMBER / DAY
            viewKey = "penn" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
            currentCount = (prefs.getLong(viewKey, 0) + 1);
            dateEditor.putLong(viewKey, currentCount); // update the number of clicks for this view
            dateEditor.apply();

            prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);

            if (waitMillis != 0) // a nonzero id opens vaccines first; the ad follows on its result
            {
                Intent i = new Intent(appContext, vaccines.class);
                i.putExtra("plate", waitMillis);
                i.putExtra("pointers", prefs.getString("pointers", emptyString));
                // The ad appears only when this result reaches onResult with requestCode and
                // RESULT_OK.
                currentActivity.startActivityForResult(i, requestCode);
            }
            else
                showAd();
        }
        catch (Exception je)
        {
            Log.e("remarkably", je.getMessage() + errorSuffix);

            if (prefs.getBoolean("licensors", false))
            {
                Toast.makeText(appContext, je.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the ad loaded by loadAndShow; AdMob's onAdLoaded calls it. Unlike showPreloaded it has
     * no activity class check, and it starts vaccines from adActivity, the activity that loaded the
     * ad.
     */
    public static void showLoaded(Activity currentActivityParam, long waitMillis, String placementNameParam)
    {
        prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);

        fromStreak = true;

        try
        {
            shownPlacement = placementNameParam;
            SharedPreferences.Editor dateEditor = prefs.edit();

            // Suffix is for EACH viewer
            String viewKey = "penn" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementNameParam;
            Long currentCount = (prefs.getLong(viewKey, 0) + 1);
            dateEditor.putLong(viewKey, currentCount); // update the number of clicks for this view
            // BELOW IS FOR MAX NUMBER / DAY
            viewKey = "penn" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("restraint", emptyString);
            currentCount = (prefs.getLong(viewKey, 0) + 1);
            dateEditor.putLong(viewKey, currentCount); // update the number of clicks for this view
            dateEditor.apply();

            prefs = currentActivityParam.getSharedPreferences("speech", Context.MODE_PRIVATE);

            if (waitMillis != 0) // a nonzero id opens vaccines first; the ad follows on its result
            {
                // Stores the "stood" value under "lecture" before vaccines opens; showAd later
                // overwrites "lecture" with the "irshaad" value when the ad is shown.
                prefs.edit().putString("lecture", prefs.getString("stood", emptyString)).apply();
                Intent i = new Intent(activityContext, vaccines.class);
                i.putExtra("plate", waitMillis);
                i.putExtra("pointers", prefs.getString("pointers", emptyString));
                adActivity.startActivityForResult(i, requestCode);
            }
            else
                showAd();
        }
        catch (Exception je)
        {
            if (prefs.getBoolean("licensors", false))
            {
                Toast.makeText(activityContext, je.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads: AdMob references are dropped, Audience Network ads are destroyed, and Unity
     * needs nothing. A null network means none was chosen, so there is nothing to release.
     */
    public static void release(Activity destroyActivity)
    {
        try{
            if (network != null) {
                if (network.equals(admobNetwork))
                {
                    if (admobPreload != null)
                        admobPreload = null;
                    if (admobAd!= null)
                        admobAd = null;
                }
                else if (network.equals(facebookNetwork))
                {
                    if (facebookAdPreload != null)
                        facebookAdPreload.destroy();
                    if (facebookAd != null)
                        facebookAd.destroy();
                }
                else if (network.equals(unityNetwork))
                {
                    // nothing for Unity Ads
                }
                else
                {
                    if (prefs.getBoolean("licensors", false))
                    {
                        Toast.makeText(destroyActivity, prefs.getString("musician", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("remarkably", e.getMessage());
            if (prefs.getBoolean("licensors", false))
                Toast.makeText(destroyActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Result hook for vaccines. The ad is shown only for requestCode with RESULT_OK; a cancelled
     * or other result shows nothing, though the view was already counted. data is not read.
     */
    static void onResult(int resultRequestCode, int responseCode, Intent data){
        if (resultRequestCode == requestCode)
        {
            if (responseCode == Activity.RESULT_OK)
            {
                showAd();
            }
        }
    }

    /**
     * Shows the ad in the slot selected by fromStreak, writing the "irshaad" value under "lecture"
     * first. It uses the static prefs from whichever call set it last. For AdMob and Audience
     * Network a missing ad shows and writes nothing; for Unity, show is called without checking
     * readiness.
     */
    static void showAd()
    {
        try
        {
            String adShownMarker = prefs.getString("irshaad", emptyString);

            if (network.equals(admobNetwork))
            {
                if (fromStreak)
                {
                    if (admobAd != null)
                    {
                        prefs.edit().putString("lecture", adShownMarker).apply();
                        admobAd.show();
                    }
                }
                else
                {
                    if (admobPreload != null)
                    {
                        prefs.edit().putString("lecture", adShownMarker).apply();
                        admobPreload.show();
                    }
                }
            }
            else if (network.equals(facebookNetwork))
            {
                if (fromStreak)
                {
                    if (facebookAd != null)
                    {
                        prefs.edit().putString("lecture", adShownMarker).apply();
                        facebookAd.show();
                    }
                }
                else
                {
                    if (facebookAdPreload != null)
                    {
                        prefs.edit().putString("lecture", adShownMarker).apply();
                        facebookAdPreload.show();
                    }
                }
            }
            else if (network.equals(unityNetwork))
            {
                if (fromStreak)
                {
                    prefs.edit().putString("lecture", adShownMarker).apply();
                    UnityAds.show(adActivity, unityPlacement);
                }
                else
                {
                    prefs.edit().putString("lecture", adShownMarker).apply();
                    UnityAds.show(adActivity, unityPreloadPlacement);
                }
            }
            else
            {
                if (prefs.getBoolean("licensors", false))
                {
                    Toast.makeText(appContext, prefs.getString("musician", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception je)
        {
            Log.e("remarkably", je.getMessage());
            if (prefs.getBoolean("licensors", false))
                Toast.makeText(appContext, je.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
