/*
 * Shows a gallery of bundled wallpaper thumbnails with a large preview, and lets the user set,
 * save to Downloads or share the selected image. On creation it decodes a bundled raw resource
 * into the "speech" preferences, reads its many string settings back into fields, resets
 * per-launch counters and random draws, and builds the gallery. It then checks a locally cached
 * config (JSON under "scoreboard", version under "mysql") against a version stored in Firebase
 * Realtime Database, and fetches the whole node again on a mismatch. applyConfig() acts on the
 * cached copy: it either starts the coaching activity or drives the exposure helper's load,
 * preload and show calls for named placements. The same placement checks run again from the
 * gallery adapter and on later resumes, and most shared state lives in fields plus the preferences
 * file, which is re-read after each write.
 */
package com.Bridavia.Skullpicture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class sock extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Decode task for the current preview. A selection sets it, and it is cleared by the task once
     * its bitmap is shown, or by onDestroy after cancelling.
     */
    private ImageLoadTask imageLoadTask;

    private Gallery gallery;
    private ImageView preview;
    /**
     * Resource ids of the thumbnails shown by ImageAdapter. loadWallpapers() fills it before the
     * adapter is attached, in the same order as wallpapers.
     */
    private ArrayList<Integer> thumbnails;
    /**
     * Resource ids of full-size images, indexed by gallery position for preview, setting and
     * sharing.
     */
    private ArrayList<Integer> wallpapers;
    /**
     * Bitmap now in the preview. It is recycled when a newer decode replaces it, so nothing else
     * may keep using it.
     */
    private Bitmap previewBitmap;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not check the code it gets
     * back.
     */
    int permissionRequestCode;
    AppConfig mLocalConfig;
    /**
     * While true, onItemSelected starts no new preview decode.
     */
    boolean viewer;
    boolean sobre;
    /**
     * Parsed from "respected" in onCreate. It bounds every random draw there and is also the
     * quality argument in share().
     */
    int randomRange;
    String numberDefault;
    AppConfig defaultConfig;
    AppConfig config;
    String linkFlags;
    boolean remoteAnswered;
    String dot;
    String shareExtension;
    String jesus;
    String mimeFamily;
    String saveExtension;
    String shareFolder;
    String resourceType;
    String separator;
    FirebaseDatabase database;
    DatabaseReference versionRef;
    String chili;
    String empty;
    SharedPreferences.Editor editor;
    String launchMarker;
    String configPath;
    String exitPlacement;
    String preloadPlacement;
    String launchPlacement;
    String pathColumnSuffix;
    String nameJoiner;
    long defaultVersion;
    long gregg;
    String errorToastMarker;
    /**
     * Version of the locally cached config. It becomes defaultVersion when there is no cache or
     * the stored version is 0.
     */
    Long cachedVersion;
    String chooserTitle;
    String mimeColumn;
    String exitPreloadPlacement;
    String makur;
    String coachingPlacement;
    String defaultArtistic;
    String settlers;
    String coachingMarker;
    String dateColumn;
    String communist;
    /**
     * Number of onResume calls since onCreate reset it to 0.
     */
    long resumeCount;
    /**
     * How many times the adapter has triggered showGalleryAd(). Zero selects the fame threshold,
     * and anything above selects powell.
     */
    long galleryAdRuns;
    /**
     * getView calls counted since the last gallery trigger. It is reset to 0 on each trigger.
     */
    int getViewCalls=0;
    String errorSuffix;
    String film;
    String vaccinesMarker;
    String adShownMarker;
    String linker;
    String homeState;
    String wallpaperName;
    /**
     * Parsed from the cache in onCreate, with the cached version copied into stimulated.
     */
    ConfigNode cachedNode;
    ConfigNode virtue;
    SharedPreferences prefs;
    /**
     * Action to resume after the permission prompt: 1 saves the selected image, 2 shares it.
     */
    int pendingAction;
    /**
     * Remote "stimulated" value, or defaultVersion when the remote node was missing.
     */
    Long remoteVersion;
    /**
     * Random draw in 1..randomRange, compared with config.missy in applyConfig().
     */
    long adRoll;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        resumeCount=0;
        galleryAdRuns=0;
        empty="";
        // Every read and write in this class uses this one preferences file, so a key set in one
        // method is seen by all the others.
        prefs = getSharedPreferences("speech", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, which take their values from the keys it writes.
        // apply() updates the in-memory values at once, so they are visible immediately.
        loadSettings();

        // Each missing key falls back to the empty string held in empty.
        numberDefault=prefs.getString("compound",empty);
        linkFlags=prefs.getString("tumble",empty);
        coachingMarker=prefs.getString("brought",empty);
        coachingPlacement=prefs.getString("dryers",empty);
        makur=prefs.getString("ernie",empty);
        launchMarker=prefs.getString("knox",empty);
        launchPlacement=prefs.getString("unwrap",empty);
        preloadPlacement=prefs.getString("spit",empty);
        homeState=prefs.getString("ramp",empty);
        exitPlacement=prefs.getString("sainath",empty);
        exitPreloadPlacement=prefs.getString("nucleus",empty);
        settlers=prefs.getString("cuff",empty);
        chili=prefs.getString("fractional",empty);
        jesus=prefs.getString("herring",empty);
        configPath=prefs.getString("inspiron",empty);
        adShownMarker=prefs.getString("irshaad",empty);
        vaccinesMarker=prefs.getString("stood",empty);
        errorToastMarker=prefs.getString("aston",empty);
        defaultArtistic=prefs.getString("compaq",empty);
        errorSuffix=prefs.getString("emmanuel",empty);
        mimeFamily=prefs.getString("typically",empty);
        shareFolder=prefs.getString("midwest",empty);
        dot=prefs.getString("nabarun",empty);
        nameJoiner=prefs.getString("katherine",empty);
        linker=prefs.getString("oviyan",empty);
        separator=prefs.getString("afraid",empty);
        shareExtension=prefs.getString("moose",empty);
        saveExtension=prefs.getString("pivot",empty);
        pathColumnSuffix=prefs.getString("ranjit",empty);
        dateColumn=prefs.getString("listprice",empty);
        mimeColumn=prefs.getString("brahmadutt",empty);
        film=prefs.getString("brit",empty);
        resourceType=prefs.getString("alagappan",empty);
        chooserTitle=prefs.getString("ammar",empty);
        // The two stored strings are parsed as numbers. If a key is absent, the default
        // numberDefault is used, and if that is empty too, parseLong throws and onCreate stops.
        defaultVersion=Long.parseLong(prefs.getString("respected",numberDefault));
        gregg=Long.parseLong(prefs.getString("spices",numberDefault));
        // This parses the same "respected" key as defaultVersion. nextInt(randomRange) below throws
        // unless randomRange is above 0.
        randomRange=Integer.parseInt(prefs.getString("respected",numberDefault));


        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        getViewCalls=0;

        // Runs after loadSettings(), so the preferences it may read are already filled.
        exposure.readSettings(this);

        editor = prefs.edit();
        // adRoll is drawn from 1..randomRange and later compared with config.missy in
        // applyConfig(). For example, with randomRange 10 and missy 3, values 4 to 10 switch
        // "tapomay" off.
        Random r1 = new Random();         adRoll = (r1.nextInt(randomRange)) + 1;
        // onResume reads "lecture" back on its second call.
        editor.putString("lecture",launchMarker);

        // Launch counter: read, increased by one and written back, so a stored 4 becomes 5.
        Long tsLong =prefs.getLong("vuitton",0 );
        tsLong=tsLong+1;
        editor.putLong("vuitton", tsLong);

        // "seed" and "mary" start at 0 on each launch. wallpaperSet() and wallpaperSaved()
        // increase them, so they count sets and saves in this launch, while "activated" and
        // "manuel" keep running totals.
        editor.putLong("seed",0 );
        editor.putLong("mary",0 );
        editor.putLong("usual",0 );

        // Each "profound" key gets its own draw in 1..randomRange. If two of the name strings are
        // equal, the later put in this editor replaces the earlier one.
        Random r2 = new Random();        long buliding = (r2.nextInt(randomRange)) + 1;
        editor.putLong("profound"+coachingPlacement, buliding);

        Random r3 = new Random();        long buliding2 = (r3.nextInt(randomRange)) + 1;
        editor.putLong("profound"+makur, buliding2);

        Random r4 = new Random();        long buliding3 = (r4.nextInt(randomRange)) + 1;
        editor.putLong("profound"+launchPlacement, buliding3);

        Random r5 = new Random();        long buliding4 = (r5.nextInt(randomRange)) + 1;
        editor.putLong("profound"+preloadPlacement, buliding4);

        Random r6 = new Random();        long buliding5 = (r6.nextInt(randomRange)) + 1;
        editor.putLong("profound"+exitPlacement, buliding5);

        Random r7 = new Random();        long buliding6 = (r7.nextInt(randomRange)) + 1;
        editor.putLong("profound"+exitPreloadPlacement, buliding6);

        Random r8 = new Random();        long buliding7 = (r8.nextInt(randomRange)) + 1;
        editor.putLong("profound"+chili, buliding7);

        Random r9 = new Random();        long buliding8 = (r9.nextInt(randomRange)) + 1;
        editor.putLong("profound"+jesus, buliding8);

        // Both flags are reset on every launch. applyConfig() is the only code shown here that sets
        // them again: "tapomay" to false, "licensors" to true.
        editor.putBoolean("tapomay", true);
        editor.putBoolean("licensors", false);
        editor.putString("pointers",prefs.getString("chidananda",empty));
        // One apply() commits every put queued on this editor since it was created, including the
        // counters and flags above.
        editor.apply();

        prefs = getSharedPreferences("speech", MODE_PRIVATE);

        // The gallery is built before the config check, so it appears without waiting for the
        // network callbacks.
        showGallery();



        SharedPreferences settings = getSharedPreferences("speech", MODE_PRIVATE);

        Gson gson = new Gson();
        // "scoreboard" holds the AppConfig JSON written by cacheDefaultConfig() or fetchConfig().
        String cachedJson = settings.getString("scoreboard", empty);
        cachedNode = new ConfigNode();
        // With no cached JSON, cachedVersion falls back to defaultVersion and cacheDefaultConfig()
        // writes a default cache. A stored "mysql" of 0 is treated the same way.
        if (cachedJson.equals(empty)) {
            cachedVersion = 0L;
        } else {
            cachedNode.houses = gson.fromJson(cachedJson, AppConfig.class);
            cachedVersion = settings.getLong("mysql", 0);
            cachedNode.stimulated = cachedVersion;
        }
        if (cachedVersion == 0){
            cachedVersion=defaultVersion;
            cacheDefaultConfig();
        }

        // When offline, Play Services is missing, or anything throws, the cached config is used
        // only if its version is at least defaultVersion.
        if( isOnline() ) {
            try {
                if (playServicesAvailable(this)) {
                    remoteVersion=null;
                    database = FirebaseDatabase.getInstance();
                    // The path is configPath followed by the "exclude" setting. Only its
                    // "stimulated" child, the remote version, is read here.
                    versionRef=database.getReference(configPath+prefs.getString("exclude",empty)).child("stimulated");
                    // Becomes true once either callback runs.
                    remoteAnswered=false;
                    ValueEventListener postListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            remoteAnswered=true;

                            remoteVersion=  dataSnapshot.getValue(Long.class);

                            // A missing remote node is first created by storeDefaultConfig() with
                            // version defaultVersion, and then compared as if it had that value.
                            if(remoteVersion==null){
                                storeDefaultConfig();
                                remoteVersion= new Long(defaultVersion);
                            }

                            // Both values are Long objects, so equals compares their values, where
                            // == would compare references. The 999 branch unboxes remoteVersion.
                            if(remoteVersion.equals(cachedVersion)){
                                applyConfig();
                            }else  if (remoteVersion==999 && cachedVersion >=defaultVersion ) {
                                applyConfig();
                            } else {
                                // On a version mismatch, the whole node is fetched again and
                                // cached. applyConfig() runs only after that fetch succeeds.
                                fetchConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // When the read is cancelled or refused, the cache is still used if
                            // its version is at least defaultVersion.
                            remoteAnswered=true;
                            SharedPreferences speech = getSharedPreferences("speech", MODE_PRIVATE);
                            boolean showErrors = speech.getBoolean("licensors", false);
                            if (showErrors) {
                                Toast.makeText(sock.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (cachedVersion >=defaultVersion ){
                            applyConfig();}
                                }
                    };
                     // A single-value listener fires once with the current value and then
                     // detaches. The reference built here names the same path as versionRef.
                     database.getReference(configPath+prefs.getString("exclude",empty)).child("stimulated").addListenerForSingleValueEvent(postListener);
                } else {
                    // Without Play Services the database is never touched, and only the cache can
                    // apply.
                    SharedPreferences speech = getSharedPreferences("speech", MODE_PRIVATE);
                    boolean showErrors = speech.getBoolean("licensors", false);
                    if (showErrors) {
                        Toast.makeText(sock.this, "employee", Toast.LENGTH_LONG).show();
                    }
                    if (cachedVersion >=defaultVersion ){applyConfig();}
                }
            } catch (Exception e) {
                SharedPreferences speech = getSharedPreferences("speech", MODE_PRIVATE);
                boolean showErrors = speech.getBoolean("licensors", false);
                if (showErrors) {
                    Toast.makeText(sock.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (cachedVersion >=defaultVersion ){applyConfig();}
            }
        }else {
            if (cachedVersion >=defaultVersion ){applyConfig();}
        }
    }

    private void requestStoragePermission() {
        // The user's answer arrives in onRequestPermissionsResult, which looks only at the first
        // result.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

    }

    /**
     * This builds the same default object as cacheDefaultConfig(). The two must be kept
     * field-for-field in sync. It then writes the object remotely under the same node that onCreate
     * reads "stimulated" from.
     */
    private void storeDefaultConfig() {
        defaultConfig = new AppConfig();
        // The numeric fields come from settings. An empty or non-numeric value makes parseLong
        // throw, and nothing in this method catches it.
        defaultConfig.missy=Long.parseLong(prefs.getString("supratim",empty));
        // locker 0 keeps the default config out of the coaching branch in applyConfig().
        defaultConfig.locker=0;
        defaultConfig.fame=Long.parseLong(prefs.getString("paterson",empty));
        defaultConfig.powell=Long.parseLong(prefs.getString("neighbour",empty));
        defaultConfig.open=Long.parseLong(prefs.getString("kartik",empty));
        defaultConfig.arafat =prefs.getString("societal",empty);
        defaultConfig.kauai=prefs.getString("samgram",empty);
        defaultConfig.vapor=prefs.getString("rulemaking",empty);
        defaultConfig.artistic=defaultArtistic;
        // All eight slots start empty. applyConfig() and onResume read only nifty21 and nifty22.
        defaultConfig.nifty11=empty;
        defaultConfig.nifty12=empty;
        defaultConfig.nifty21=empty;
        defaultConfig.nifty22=empty;
        defaultConfig.nifty31=empty;
        defaultConfig.nifty32=empty;
        defaultConfig.nifty41=empty;
        defaultConfig.nifty42=empty;

        ConfigNode node = new ConfigNode();
        node.stimulated=defaultVersion;
        node.houses=defaultConfig;

        // setValue replaces everything at this path, both stimulated and houses, with the default
        // node.
        database.getReference(configPath+prefs.getString("exclude",empty)).setValue(node);
    }

    /**
     * This caches the default config locally as JSON, with version defaultVersion in "mysql". It
     * reuses the editor from onCreate, and apply() commits whatever is pending on it.
     */
    private void cacheDefaultConfig(){
        defaultConfig = new AppConfig();
        defaultConfig.missy=Long.parseLong(prefs.getString("supratim",empty));
        defaultConfig.locker=0;
        defaultConfig.fame=Long.parseLong(prefs.getString("paterson",empty));
        defaultConfig.powell=Long.parseLong(prefs.getString("neighbour",empty));
        defaultConfig.open=Long.parseLong(prefs.getString("kartik",empty));
        defaultConfig.arafat =prefs.getString("societal",empty);
        defaultConfig.kauai=prefs.getString("samgram",empty);
        defaultConfig.vapor=prefs.getString("rulemaking",empty);
        defaultConfig.artistic=defaultArtistic ;
        defaultConfig.nifty11=empty ;
        defaultConfig.nifty12=empty ;
        defaultConfig.nifty21=empty ;
        defaultConfig.nifty22=empty ;
        defaultConfig.nifty31=empty ;
        defaultConfig.nifty32=empty ;
        defaultConfig.nifty41=empty ;
        defaultConfig.nifty42=empty ;

        String json = new Gson().toJson(defaultConfig);

        // "mysql" is the cache version that onCreate compares with the remote "stimulated" value.
        editor.putLong("mysql", defaultVersion);
        editor.putString("scoreboard", json);
        editor.apply();
        // prefs is fetched again after each apply() so later reads go through a fresh handle.
        prefs = getSharedPreferences("speech", MODE_PRIVATE);
    }

    /**
     * This reads the whole node, not just "stimulated". A null snapshot leaves the cache unchanged
     * and skips applyConfig(). A failed read only shows a toast.
     */
    private void fetchConfig() {
        database.getReference(configPath+prefs.getString("exclude",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so it never keeps a node from an earlier fetch.
                fetchedNode=null;

                fetchedNode=  dataSnapshot.getValue(ConfigNode.class);
                if (fetchedNode!=null){
                    editor = prefs.edit();
                    // Only houses is stored as JSON. Its version goes separately into "mysql",
                    // which is the same layout onCreate reads.
                    String json = new Gson().toJson(fetchedNode.houses);
                    editor.putString("scoreboard", json);
                    editor.putLong("mysql", fetchedNode.stimulated);
                    editor.apply();
                    prefs = getSharedPreferences("speech", MODE_PRIVATE);


                    // applyConfig() re-reads "scoreboard", so it runs after apply() to pick up the
                    // new values.
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed full read only shows this toast, and the config is not applied.
                Toast.makeText(sock.this, "variance", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Last node returned by fetchConfig(), or null while none has been read.
     */
    ConfigNode fetchedNode;

    /**
     * Parses the cached config, sets "tapomay" and "licensors" from it, then either starts
     * coaching or checks the launch and preload placements. It relies on editor still being the
     * one obtained earlier in this activity.
     */
    private void applyConfig() {
        SharedPreferences speech = getSharedPreferences("speech", MODE_PRIVATE);
        Gson gson = new Gson();
        config = gson.fromJson(speech.getString("scoreboard", empty), AppConfig.class);

        if( adRoll > config.missy) {
            editor.putBoolean("tapomay", false);
            editor.apply();
            prefs = getSharedPreferences("speech", MODE_PRIVATE);
        }
        // "licensors" gates the error toasts shown from onCreate's failure paths.
        if( config.artistic.equals(errorToastMarker) ) {
            editor.putBoolean("licensors", true);
            editor.apply();
            prefs = getSharedPreferences("speech", MODE_PRIVATE);
        }

      // locker 1 starts the coaching activity and skips both placements.
      if(config.locker==1){
            Intent serviceIntent = new Intent(this, coaching.class);
            startActivity(serviceIntent);
        }else {

            // AdPlacement is built from the string, so null is replaced with empty text first.
            if(config.nifty21 ==null) {
                config.nifty21 = "";
            }
            AdPlacement launchAd = new AdPlacement(config.nifty21);
            // Three gates apply: today's views and clicks for this placement must be below the
            // caps parsed from nifty21, and "priority" must be below 1, which means 0 or unset.
            if (exposure.viewsToday(this,launchPlacement) < launchAd.maxViews && exposure.clicksToday(this,launchPlacement) < launchAd.maxClicks && prefs.getLong("priority", 0) < 1) {
                if (prefs.getBoolean("tapomay", false) ) {

                 // isDue decides from startIn, showEvery and maxPerDay. Only then is the network
                 // chosen and the item loaded and shown, with waitMillis passed along.
                 if( exposure.isDue(this,launchPlacement,launchAd.startIn,launchAd.showEvery,launchAd.maxPerDay)){
                    exposure.setNetwork(launchAd.network);
                    exposure.loadAndShow(launchAd.keys, this, launchAd.waitMillis, launchPlacement);
                }}
            }

            if(config.nifty22 ==null) {
                config.nifty22 = "";
            }
            // The preload placement is loaded without an isDue check, so it is ready when
            // showGalleryAd() or onResume asks whether something is preloaded.
            AdPlacement preloadAd = new AdPlacement(config.nifty22);
            if (exposure.viewsToday(this,preloadPlacement) < preloadAd.maxViews && exposure.clicksToday(this,preloadPlacement) < preloadAd.maxClicks && prefs.getLong("priority", 0) < 1) {
                if (prefs.getBoolean("tapomay", false) ) {

                    exposure.setNetwork(preloadAd.network);
                    exposure.preload(preloadAd.keys, this, preloadPlacement);
                }
            }

        }

    }

    private boolean isOnline() {
        // True only when an active network reports itself connected. This says nothing about
        // whether the database can be reached.
        ConnectivityManager connectivity=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Streams the full-size raw resource at gallery position i to the system wallpaper.
     * wallpaperSet() runs only if setWallpaper did not throw, and try-with-resources closes the
     * stream either way.
     */
    private void setWallpaperAt(int i) {
        try (InputStream wall = getResources().openRawResource(wallpapers.get(i))) {
            setWallpaper(wall);
            setResult(RESULT_OK);
            wallpaperSet();
        } catch (IOException e) {
            Log.e("insure", e.getMessage());
        }
    }

    public boolean hasStoragePermission(){
        // Only the write permission is checked. The read permission is requested alongside it but
        // never tested.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;

        } else {
            return false;
        }
    }

    /**
     * This re-reads the cached config each time, so it acts on whatever fetchConfig() or
     * cacheDefaultConfig() last stored.
     */
    private void showGalleryAd() {
        config = new Gson().fromJson(prefs.getString("scoreboard",empty), AppConfig.class);
        if(config.nifty22 ==null) {
            config.nifty22 = "";
        }
        AdPlacement preloadAd = new AdPlacement(config.nifty22);
        // These are the same three gates used for the preload placement in applyConfig().
        if (exposure.viewsToday(this,preloadPlacement) < preloadAd.maxViews && exposure.clicksToday(this,preloadPlacement) < preloadAd.maxClicks && prefs.getLong("priority", 0) < 1) {
            if (prefs.getBoolean("tapomay", false) ) {

                if(exposure.isDue(this,preloadPlacement,preloadAd.startIn,preloadAd.showEvery,preloadAd.maxPerDay)){
                   // Only an item already preloaded is shown here, and nothing new is loaded.
                   if(exposure.isPreloaded(this)){
                        exposure.showPreloaded(this,preloadAd.waitMillis,preloadPlacement);}
                }}
        }
    }

    /**
     * Names that do not resolve to a resource of type resourceType are skipped. wallpapers (full
     * images) and thumbnails (small images) are both indexed by gallery position, so both arrays
     * must resolve the same number of entries in the same order.
     */
    private void addWallpapers(Resources resources, String packageName, int wallpaperArray, int thumbnailArray) {
        String[] names = resources.getStringArray(wallpaperArray);
        for (String wall : names) {
            // getIdentifier returns 0 for an unknown name, which is how names without a matching
            // resource are detected.
            final int id = resources.getIdentifier(wall, resourceType, packageName);
            if (id != 0) {
                wallpapers.add(id);
            }
        }
        String[] thumbNames = resources.getStringArray(thumbnailArray);
        for (String thumb : thumbNames) {
            final int id =
                    resources.getIdentifier(thumb, resourceType, packageName);
            if (id != 0) {
                thumbnails.add(id);
            }
        }
    }

    private void loadWallpapers() {
        // 24 is only the starting capacity, and the lists grow past it if the arrays are longer.
        thumbnails = new ArrayList<Integer>(24);
        wallpapers = new ArrayList<Integer>(24);
        Resources resources=getResources();
        String pkg=getApplication().getPackageName();
        // The first array supplies full-size images and the second thumbnails, matching
        // addWallpapers' parameter order.
        addWallpapers(resources, pkg, R.array.adaptive, R.array.ourselves);
    }

    public void wallpaperSet() {

        editor = prefs.edit();

        // "farmer" is set from "maltese" here and to a saved file's path in wallpaperSaved(), so
        // it holds whichever action ran last.
        editor.putString("farmer",prefs.getString("maltese",empty));

        Long count = prefs.getLong("seed", 0);
        count = count + 1;
        editor.putLong("seed",count);
        Long total = prefs.getLong("activated", 0);
        total = total + 1;
        editor.putLong("activated",total);

        editor.apply();
        prefs = getSharedPreferences("speech", MODE_PRIVATE);

        // After the counters are committed, the cyberspace activity is started.
        Intent serviceIntent = new Intent(this, cyberspace.class);
        startActivity(serviceIntent);
    }

    public void wallpaperSaved() {

        editor = prefs.edit();

        // This path is built from the same parts saveToDownloads() uses, so wallpaperName must
        // already be set. That is why saveToDownloads() always runs first.
        editor.putString("farmer",prefs.getString("desks",empty)+prefs.getString("flower",empty)+nameJoiner+wallpaperName+dot+saveExtension);

        // Increases this launch's save count. "manuel" keeps the total across launches.
        Long count = prefs.getLong("mary", 0);
        count = count + 1;
        editor.putLong("mary",count);
        Long total = prefs.getLong("manuel", 0);
        total = total + 1;
        editor.putLong("manuel",total);

        editor.apply();
        prefs = getSharedPreferences("speech", MODE_PRIVATE);

        Intent serviceIntent = new Intent(this, cyberspace.class);
        startActivity(serviceIntent);
    }

    @Override
    public void onClick(View view) {
        // Setting the wallpaper needs no storage check. Sharing and saving need write permission
        // from API 23 onward.
        switch (view.getId()) {
            case R.id.passwords:
                // From API 23, storage permission is granted at runtime. pendingAction records
                // which action to resume in onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(hasStoragePermission()){
                        share(gallery.getSelectedItemPosition());
                    }else{
                        pendingAction=2;
                        requestStoragePermission();
                    }
                }else {
                    share(gallery.getSelectedItemPosition());
                }

                break;
            case R.id.appliance:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.transistor:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(hasStoragePermission()){
                        // The file is saved before wallpaperSaved() builds its path string from
                        // wallpaperName.
                        saveToDownloads(gallery.getSelectedItemPosition());
                        wallpaperSaved();
                    }else{
                        // Saving waits for the permission answer, and onRequestPermissionsResult
                        // resumes it.
                        pendingAction=1;
                        requestStoragePermission();
                    }
                }else {
                    saveToDownloads(gallery.getSelectedItemPosition());
                    wallpaperSaved();
                }
                break;
        }
    }

    private void share(int position) {

        // The full-size image is decoded first, and the stream is closed by hand inside the try
        // below.
        InputStream in = getResources().openRawResource(wallpapers.get(position));
        Bitmap bm = BitmapFactory.decodeStream(in);

        try {
            in.close();
            final File dir = new File(getCacheDir(), shareFolder);
            // The share folder lives in the app's cache directory, and mkdirs does nothing if it
            // already exists.
            dir.mkdirs();
            // The file is written at the directory path joined directly to separator. The file
            // shared below is dir/mimeFamily+dot+shareExtension, so the two name the same file only
            // when separator is a path separator.
            final File file = new File(dir+separator+mimeFamily+dot+shareExtension);
            // PNG is lossless, so Bitmap.compress ignores the quality argument, which here is
            // randomRange.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // bm is the bitmap object
                bm.compress(Bitmap.CompressFormat.PNG, randomRange, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The URI is built from a fresh File under the cache folder. FileProvider throws
        // IllegalArgumentException for a path its provider configuration does not cover.
        final File dir = new File(getCacheDir(), shareFolder);
        final File file = new File(dir, mimeFamily+dot+shareExtension);
        Uri uri = FileProvider.getUriForFile(this, "com.Bridavia.Skullpicture", file);

        if (uri != null) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Temp permission for receiving app to read this file
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider reports the MIME type from the file extension, which here is
            // shareExtension.
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {

        // The exposure helper is released before the activity is torn down.
        exposure.release(this);

        super.onDestroy();
        // A decode still running is cancelled. A cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so it never touches the views after this.
        if( imageLoadTask != null
                && imageLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A decode in progress for an earlier selection is stopped both in BitmapFactory and as a
        // task, so only the newest position reaches the preview.
        if( imageLoadTask != null
                && imageLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            imageLoadTask.cancelDecode();
        }
        if(!viewer) {
            imageLoadTask =
                    (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {

        super.onResume();
        // prefs is fetched again because other activities may have changed the file while this one
        // was paused.
        prefs = getSharedPreferences("speech", MODE_PRIVATE);
        boolean bk =false;
        // resumeCount is reset in onCreate, so the first resume (right after creation) is skipped
        // and work starts from the second.
        resumeCount++;

        if(resumeCount>1) {
            if(resumeCount==2) {
                if (prefs.getString("lecture", empty).equals(vaccinesMarker)) {
                    bk = true;
                } else {
                    bk = true;
                }
            }
            if(resumeCount>2) {
                bk = true;
            }

            if(bk) {
                // This relies on config already being loaded by applyConfig(), showGalleryAd() or
                // the adapter.
                if(config.nifty22 ==null) {
                    config.nifty22 = "";
                }
                AdPlacement launchAd = new AdPlacement(config.nifty22);
                // This is the same gate as in applyConfig(), using the preload placement and the
                // caps parsed from nifty22.
                if (exposure.viewsToday(this,preloadPlacement) < launchAd.maxViews && exposure.clicksToday(this,preloadPlacement) < launchAd.maxClicks && prefs.getLong("priority", 0) < 1) {
                    if (prefs.getBoolean("tapomay", false) ) {
                        if(exposure.isPreloaded(this)){

                            // When exposure.isPreloaded is true, exposure.release and the later
                            // steps run only if exposure.preloadPlacement differs from this
                            // screen's preloadPlacement.
                            if(!exposure.preloadPlacement.equals(preloadPlacement)){
                                exposure.release(this);
                                exposure.setNetwork(launchAd.network);
                                exposure.preload(launchAd.keys, this, preloadPlacement);
                            }
                        }else {
                            // Nothing is preloaded yet, so a new preload starts for this screen's
                            // placement.
                            exposure.setNetwork(launchAd.network);
                            exposure.preload(launchAd.keys, this, preloadPlacement);
                        }
                    }
                }
            }
            if(!bk) {
                this.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only the first grant result is checked. In the request above, that is the write
        // permission.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // pendingAction was set by onClick just before the request, so the same gallery
            // selection is used.
            if(pendingAction==1) {
                saveToDownloads(gallery.getSelectedItemPosition());
                wallpaperSaved();
            }
            if(pendingAction==2) {
                share(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to exposure.onResult, whatever the request code.
        exposure.onResult(requestCode,resultCode,data);
    }

    /**
     * The resource name is taken from the same position in R.array.adaptive, so that array must
     * line up with wallpapers.
     */
    private void saveToDownloads(int position) {
        // The name comes from the position in R.array.adaptive, not from the wallpapers list.
        String[] names=getResources().getStringArray(R.array.adaptive);
        wallpaperName = names[position];

        // The path is public Downloads, then separator, the "flower" setting, nameJoiner, the
        // resource name, dot and saveExtension.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ separator +prefs.getString("flower",empty)+nameJoiner+wallpaperName+dot+saveExtension;
        final File file = new File(path);
        // The resource is looked up again by name and resourceType. The id is 0 if the name does
        // not resolve.
        int resId = getResources().getIdentifier(wallpaperName, resourceType, getPackageName());
        InputStream in = getResources().openRawResource(resId);
        try {
            // The file goes under public Downloads, and its name also feeds the "farmer" string in
            // wallpaperSaved().
            copy(in,file);
        } catch (IOException ed) {
            ed.printStackTrace();
        }
    }
    public void copy (InputStream in, File file) throws IOException{
        // Missing parent folders are created first. createNewFile leaves an existing file in
        // place, and the stream below overwrites it.
        file.getParentFile().mkdirs();
        file.createNewFile();
         FileOutputStream out = new FileOutputStream(file);
         byte buf[] = new byte[1024];
         int len;
         // Copies 1024-byte chunks until read returns -1 at the end of the stream.
         while((len=in.read(buf))>0){
         out.write(buf,0,len);
         }
         in.close();
         out.close();
        // The media scan runs only after both streams are closed, so the scanner sees the complete
        // file.
        addToMediaStore(file);
    }

    /**
     * This registers the copied file with MediaStore through the media scanner, since MediaStore
     * takes no file path column from apps on current Android.
     */
    private void addToMediaStore(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{mimeFamily +"/*"}, null);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory( final String path )
    {
        final File dir = new File( path );
        if( !dir.exists() )
        {
            if( !dir.mkdirs() )
            {
                Log.e("soma :: ", "raman");
                return( false );
            }
        }
        return( true );
    }

    public boolean playServicesAvailable(Context context) {
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Only SUCCESS counts. States such as an update being required are treated as unavailable.
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Reads R.raw.bleeding as hex text, XOR-decodes it with unhexXor(), and stores each quoted key
     * and value pair in the preferences. It always returns an empty string.
     */
    private String loadSettings() {
        String language = empty;
        BufferedReader reader = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.bleeding);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() on the raw stream and filled by a single read.
            char[] chars = new char[inputStream.available()];
            reader.read(chars);
            reader.close();
            String text=new String(chars);
            // The key is the hex text that xorHex() produces from two fixed strings, so every key
            // character is a hex digit.
            text=unhexXor(text,xorHex("com.Bridavia.Skullpicture"+"google","erutcipllukS.repapllawllukS.moc"));
            editor = prefs.edit();
            String[] lines = text.split("\n");
            for (int i=0;i<lines.length;i++) {
                // Splitting on double quotes puts the first quoted text at index 1 and the second
                // at index 3. For example, a line with "a" then "b" yields key a and value b.
                String[] parts = lines[i].split("\"");
                // Lines with fewer than two quoted strings are skipped.
                if(parts.length>3)
                {
                     editor.putString(parts[1], parts[3]);
                 }
            }
            editor.apply();
            prefs = getSharedPreferences("speech", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return language;
    }

    private void showGallery() {

        // The gallery trigger count restarts whenever the gallery is rebuilt.
        getViewCalls=0;

        setContentView(R.layout.vineet);

        // The lists must be filled before the adapter is attached, because getCount reads
        // thumbnails.size().
        loadWallpapers();

        setContentView(R.layout.vineet);
        gallery = findViewById(R.id.arrange);
        // The adapter reads thumbnails and prefs through this activity, so both must be set first.
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling settles, so one decode runs for the final item
        // instead of one for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.appliance).setOnClickListener(this);
        findViewById(R.id.transistor).setOnClickListener(this);
        findViewById(R.id.passwords).setOnClickListener(this);
        preview = findViewById(R.id.dentists);
    }

    // XORs each hex-encoded byte of the input with the repeating key
    private static String unhexXor(String input, String key) {
        StringBuilder out = new StringBuilder();
        // The key is doubled until it has a character for each hex pair. For example, 6 hex digits
        // give 3 bytes, and key "ab" becomes "abab".
        while (key.length() < input.length() / 2) {
            key += key;
        }
        int i = 0;
        while (i < input.length()) {
            // Each two-digit pair is read as base 16, so "4a" gives 74. An odd-length input makes
            // the last substring run past the end and throw.
            int j = Integer.parseInt(input.substring(i, i + 2), 16);
            int y = key.charAt(i / 2);
            out.append(Character.toString((char) (j ^ y)));
            i += 2;
        }
        return out.toString();
    }

    // XORs the input with the repeating key and returns the result as two-digit hex
    private static String xorHex(String input, String key) {

        int xor = 0;
        String hex = "";
        // The key is doubled until it is at least as long as the input, so every input character
        // has a key character at the same index.
        while (key.length() < input.length()) {
            key += key;
        }
        for (int i = 0; i < input.length(); i++) {

            Integer inputChar = Integer.valueOf(input.charAt(i));
            Integer keyChar = Integer.valueOf(key.charAt(i));
            xor = inputChar ^ keyChar;
            String part = Integer.toHexString(xor);
            // Single-digit results are padded, so 7 becomes "07". Characters whose XOR exceeds
            // 0xFF produce more than two digits.
            if (part.length() < 2) {
                part = "0" + part;
            }
            if (i == 0) {
                hex = part;
            } else {
                hex = hex + part;
            }
        }
        return hex;
    }

    /**
     * Decodes a full-size image off the UI thread and puts it in the owner's preview.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        sock owner;
        BitmapFactory.Options options;
        ImageLoadTask(sock activity) {
            owner = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full 32-bit colour without dithering during the decode. The drawable's dithering is
            // set after display.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        /**
         * requestCancelDecode asks a decode in progress to stop early, and the task is also
         * cancelled.
         */
        void cancelDecode(){
            options.requestCancelDecode();
            super.cancel(true);

        }
        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips the decode.
            if(isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory
                        .decodeResource(owner.getResources(),
                                owner.wallpapers.get(params[0]), options);
            } catch(OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result == null) {
                return;
            }
            // mCancel is set by requestCancelDecode, so a decode stopped that way is recycled
            // instead of shown.
            if (!(isCancelled()) && !(options.mCancel)) {
                if (owner.previewBitmap != null ) {
                    // The old bitmap is recycled only after it is certain a new one will replace
                    // it.
                    owner.previewBitmap.recycle();
                }
                owner.preview.setImageBitmap(result);
                owner.previewBitmap = result;
                Drawable drawable = owner.preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                owner.preview.postInvalidate();
                // The owner's task reference is cleared only after a successful display.
                owner.imageLoadTask = null;
            } else {
               // An unused bitmap is recycled at once to free its memory.
               result.recycle();
            }
        }
    }

    /**
     * Supplies one image view per thumbnail, and uses its getView calls to pace showGalleryAd().
     */
    private class ImageAdapter extends BaseAdapter {

        sock owner;
        private LayoutInflater inflater;

        ImageAdapter(sock context) {
            owner = context;
            inflater = context.getLayoutInflater();
        }
        @Override
        public int getCount() {
            // The count comes from thumbnails, so the gallery shows only resolved thumbnail names.
            return owner.thumbnails.size();
        }
        @Override
        public Object getItem(int position) {
            // Items and ids are simply the positions, which index both resource lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // getView calls are counted. With fame 10, showGalleryAd() first runs on the 16th call
            // (16 - 5 > 10). After that, with powell 20, it runs on every 21st call. galleryAdRuns
            // counts these runs.
            getViewCalls++;


            // The config is parsed again on every call. With an empty cache, Gson returns null,
            // the counter keeps rising and nothing is triggered.
            config= new Gson().fromJson(owner.prefs.getString("scoreboard",owner.empty), AppConfig.class);
            if( config != null) {
                if (galleryAdRuns == 0) {
                    if (getViewCalls-5 > config.fame) {
                        owner.showGalleryAd();
                        getViewCalls = 0;
                        galleryAdRuns = 1;
                    }
                } else {
                    if (getViewCalls > config.powell) {
                        owner.showGalleryAd();
                        getViewCalls = 0;
                        galleryAdRuns = galleryAdRuns + 1;
                    }
                }
            }


            ImageView image;
            // Reuses a recycled view when the gallery offers one. Otherwise a new one is inflated
            // from R.layout.keynote.
            if (convertView == null) {
                final View view = inflater.inflate(
                        R.layout.keynote, parent, false);
                image = (ImageView) view;
            } else {
                image = (ImageView) convertView;
            }

            // Positions index thumbnails directly, so position must be below getCount().
            final int resId = owner.thumbnails.get(position);

            image.setImageResource(resId);
            final Drawable bits = image.getDrawable();
            if (bits != null) {
                bits.setDither(true);
            } else {
                Log.e("doll", String.format(
                        "joining", resId, position));
            }
            return image;
        }
    }
}
