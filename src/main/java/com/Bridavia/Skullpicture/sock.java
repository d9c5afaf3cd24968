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

    private ImageLoadTask predicted;

    private Gallery dalajit;
    private ImageView foul;
    private ArrayList<Integer> ended;
    private ArrayList<Integer> toxins;
    private Bitmap tweak;
    int ankush;
    AppConfig mLocalConfig;
    boolean viewer;
    boolean sobre;
    int galleries;
    String pcmcia;
    AppConfig poojit;
    AppConfig habits;
    String fort;
    boolean diaper;
    String shall;
    String locale;
    String jesus;
    String pyaremohan;
    String benefited;
    String electric;
    String desired;
    String gorgeous;
    FirebaseDatabase skate;
    DatabaseReference generic;
    String chili;
    String surprising;
    SharedPreferences.Editor dragon;
    String manav;
    String whois;
    String tanks;
    String curtis;
    String arguably;
    String sergeant;
    String lightning;
    long aalap;
    long gregg;
    String intestinal;
    Long cocktail;
    String tribute;
    String tenor;
    String didnt;
    String makur;
    String analyzing;
    String selects;
    String settlers;
    String scrabble;
    String accessible;
    String communist;
    long cactus;
    long bombing;
    int greenhouse=0;
    String realism;
    String film;
    String carers;
    String breathe;
    String linker;
    String layered;
    String litres;
    ConfigNode notorious;
    ConfigNode virtue;
    SharedPreferences header;
    int courage;
    Long toward;
    long chew;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        cactus=0;
        bombing=0;
        surprising="";
        header = getSharedPreferences("speech", MODE_PRIVATE);
        dragon = header.edit();

        // This must run before the reads below; it fills the "speech" preferences from the raw
        // resource, and until then every getString here returns the empty default.
        staffing();

        pcmcia=header.getString("compound",surprising);
        fort=header.getString("tumble",surprising);
        scrabble=header.getString("brought",surprising);
        analyzing=header.getString("dryers",surprising);
        makur=header.getString("ernie",surprising);
        manav=header.getString("knox",surprising);
        arguably=header.getString("unwrap",surprising);
        curtis=header.getString("spit",surprising);
        layered=header.getString("ramp",surprising);
        tanks=header.getString("sainath",surprising);
        didnt=header.getString("nucleus",surprising);
        settlers=header.getString("cuff",surprising);
        chili=header.getString("fractional",surprising);
        jesus=header.getString("herring",surprising);
        whois=header.getString("inspiron",surprising);
        breathe=header.getString("irshaad",surprising);
        carers=header.getString("stood",surprising);
        intestinal=header.getString("aston",surprising);
        selects=header.getString("compaq",surprising);
        realism=header.getString("emmanuel",surprising);
        pyaremohan=header.getString("typically",surprising);
        electric=header.getString("midwest",surprising);
        shall=header.getString("nabarun",surprising);
        lightning=header.getString("katherine",surprising);
        linker=header.getString("oviyan",surprising);
        gorgeous=header.getString("afraid",surprising);
        locale=header.getString("moose",surprising);
        benefited=header.getString("pivot",surprising);
        sergeant=header.getString("ranjit",surprising);
        accessible=header.getString("listprice",surprising);
        tenor=header.getString("brahmadutt",surprising);
        fort=header.getString("tumble",surprising);
        film=header.getString("brit",surprising);
        desired=header.getString("alagappan",surprising);
        tribute=header.getString("ammar",surprising);
        // The two stored strings are parsed as numbers. If a key is absent, the default pcmcia is
        // used, and if that is empty too, parseLong throws and onCreate stops.
        aalap=Long.parseLong(header.getString("respected",pcmcia));
        gregg=Long.parseLong(header.getString("spices",pcmcia));
        // This parses the same "respected" key as aalap. nextInt(galleries) below throws unless
        // galleries is above 0.
        galleries=Integer.parseInt(header.getString("respected",pcmcia));
        galleries=Integer.parseInt(header.getString("respected",pcmcia));


        int a = 0;
        try {
            a = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        greenhouse=0;

        exposure.readSettings(this);

        dragon = header.edit();
        // chew is drawn from 1..galleries and later compared with habits.missy in dating(). For
        // example, with galleries 10 and missy 3, values 4 to 10 switch "tapomay" off.
        Random r1 = new Random();         chew = (r1.nextInt(galleries)) + 1;
        dragon.putString("lecture",manav);

        Long tsLong =header.getLong("vuitton",0 );
        tsLong=tsLong+1;
        dragon.putLong("vuitton", tsLong);

        dragon.putLong("seed",0 );
        dragon.putLong("mary",0 );
        dragon.putLong("usual",0 );

        // Each "profound" key gets its own draw in 1..galleries. If two of the name strings are
        // equal, the later put in this editor replaces the earlier one.
        Random r2 = new Random();        long buliding = (r2.nextInt(galleries)) + 1;
        dragon.putLong("profound"+analyzing, buliding);

        Random r3 = new Random();        long buliding2 = (r3.nextInt(galleries)) + 1;
        dragon.putLong("profound"+makur, buliding2);

        Random r4 = new Random();        long buliding3 = (r4.nextInt(galleries)) + 1;
        dragon.putLong("profound"+arguably, buliding3);

        Random r5 = new Random();        long buliding4 = (r5.nextInt(galleries)) + 1;
        dragon.putLong("profound"+curtis, buliding4);

        Random r6 = new Random();        long buliding5 = (r6.nextInt(galleries)) + 1;
        dragon.putLong("profound"+tanks, buliding5);

        Random r7 = new Random();        long buliding6 = (r7.nextInt(galleries)) + 1;
        dragon.putLong("profound"+didnt, buliding6);

        Random r8 = new Random();        long buliding7 = (r8.nextInt(galleries)) + 1;
        dragon.putLong("profound"+chili, buliding7);

        Random r9 = new Random();        long buliding8 = (r9.nextInt(galleries)) + 1;
        dragon.putLong("profound"+jesus, buliding8);

        // Both flags are reset on every launch. dating() is the only code shown here that sets
        // them again: "tapomay" to false, "licensors" to true.
        dragon.putBoolean("tapomay", true);
        dragon.putBoolean("licensors", false);
        dragon.putString("pointers",header.getString("chidananda",surprising));
        // apply() updates the in-memory map at once, so later reads through any handle to "speech"
        // already see these values.
        dragon.apply();

        header = getSharedPreferences("speech", MODE_PRIVATE);

        spacing();



        SharedPreferences settings = getSharedPreferences("speech", 0);

        Gson gson = new Gson();
        String favorites = settings.getString("scoreboard", surprising);
        notorious = new ConfigNode();
        // With no cached JSON, cocktail falls back to aalap and nakshatra() writes a default
        // cache. A stored "mysql" of 0 is treated the same way.
        if (favorites.equals(surprising)) {
            cocktail = 0L;
        } else {
            notorious.houses = gson.fromJson(favorites, AppConfig.class);
            cocktail = settings.getLong("mysql", 0);
            notorious.stimulated = cocktail;
        }
        if (cocktail == 0){
            cocktail=aalap;
            nakshatra();
        }

        // When offline, Play Services is missing, or anything throws, the cached config is used
        // only if its version is at least aalap.
        if( blackburn() ) {
            try {
                if (dream(this)) {
                    toward=null;
                    skate = FirebaseDatabase.getInstance();
                    generic=skate.getReference(whois+header.getString("exclude",surprising)).child("stimulated");
                    diaper=false;
                    ValueEventListener postListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // Set in both callbacks to record that the single read has answered,
                            // whether or not it succeeded.
                            diaper=true;

                            toward=  dataSnapshot.getValue(Long.class);

                            // A missing remote node is first created by stirring() with version
                            // aalap, and then compared as if it had that value.
                            if(toward==null){
                                stirring();
                                toward= new Long(aalap);
                            }

                            // Both values are Long objects, so equals compares their values, where
                            // == would compare references. The 999 branch unboxes toward.
                            if(toward.equals(cocktail)){
                                dating();
                            }else  if (toward==999 && cocktail >=aalap ) {
                                dating();
                            } else {
                                // On a version mismatch, the whole node is fetched again and
                                // cached. dating() runs only after that fetch succeeds.
                                solvent();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            diaper=true;
                            SharedPreferences cxk = getSharedPreferences("speech", 0);
                            boolean pen = cxk.getBoolean("licensors", false);
                            // The error text is shown only when "licensors" is true. That flag was
                            // reset to false earlier in this launch.
                            if (pen) {
                                Toast.makeText(sock.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (cocktail >=aalap ){
                            dating();}
                                }
                    };
                     skate.getReference(whois+header.getString("exclude",surprising)).child("stimulated").addListenerForSingleValueEvent(postListener);
                } else {
                    SharedPreferences cxk = getSharedPreferences("speech", 0);
                    boolean pen = cxk.getBoolean("licensors", false);
                    if (pen) {
                        Toast.makeText(sock.this, "employee", Toast.LENGTH_LONG).show();
                    }
                    if (cocktail >=aalap ){dating();}
                }
            } catch (Exception e) {
                SharedPreferences cxk = getSharedPreferences("speech", 0);
                boolean pen = cxk.getBoolean("licensors", false);
                if (pen) {
                    Toast.makeText(sock.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (cocktail >=aalap ){dating();}
            }
        }else {
            if (cocktail >=aalap ){dating();}
        }
    }

    private void parimal() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, ankush);

    }

    /**
     * This builds the same default object as nakshatra(). The two must be kept field-for-field in
     * sync. It then writes the object remotely under the same node that onCreate reads
     * "stimulated" from.
     */
    private void stirring() {
        poojit = new AppConfig();
        // parseLong throws if any of these numeric keys is missing, because the default is the
        // empty string.
        poojit.missy=Long.parseLong(header.getString("supratim",surprising));
        poojit.locker=0;
        poojit.fame=Long.parseLong(header.getString("paterson",surprising));
        poojit.powell=Long.parseLong(header.getString("neighbour",surprising));
        poojit.open=Long.parseLong(header.getString("kartik",surprising));
        poojit.arafat =header.getString("societal",surprising);
        poojit.kauai=header.getString("samgram",surprising);
        poojit.vapor=header.getString("rulemaking",surprising);
        poojit.artistic=selects;
        poojit.nifty11=surprising;
        poojit.nifty12=surprising;
        poojit.nifty21=surprising;
        poojit.nifty22=surprising;
        poojit.nifty31=surprising;
        poojit.nifty32=surprising;
        poojit.nifty41=surprising;
        poojit.nifty42=surprising;

        ConfigNode rgf = new ConfigNode();
        rgf.stimulated=aalap;
        rgf.houses=poojit;

        skate.getReference(whois+header.getString("exclude",surprising)).setValue(rgf);
    }

    /**
     * This caches the default config locally as JSON, with version aalap in "mysql". It reuses the
     * editor from onCreate, and apply() commits whatever is pending on it.
     */
    private void nakshatra(){
        poojit = new AppConfig();
        poojit.missy=Long.parseLong(header.getString("supratim",surprising));
        poojit.locker=0;
        poojit.fame=Long.parseLong(header.getString("paterson",surprising));
        poojit.powell=Long.parseLong(header.getString("neighbour",surprising));
        poojit.open=Long.parseLong(header.getString("kartik",surprising));
        poojit.arafat =header.getString("societal",surprising);
        poojit.kauai=header.getString("samgram",surprising);
        poojit.vapor=header.getString("rulemaking",surprising);
        poojit.artistic=selects ;
        poojit.nifty11=surprising ;
        poojit.nifty12=surprising ;
        poojit.nifty21=surprising ;
        poojit.nifty22=surprising ;
        poojit.nifty31=surprising ;
        poojit.nifty32=surprising ;
        poojit.nifty41=surprising ;
        poojit.nifty42=surprising ;

        String jsonnnn = new Gson().toJson(poojit);

        dragon.putLong("mysql", aalap);
        dragon.putString("scoreboard", jsonnnn);
        dragon.apply();
        header = getSharedPreferences("speech", MODE_PRIVATE);
    }

    /**
     * This reads the whole node, not just "stimulated". A null snapshot leaves the cache unchanged
     * and skips dating(). A failed read only shows a toast.
     */
    private void solvent() {
        skate.getReference(whois+header.getString("exclude",surprising)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snippets=null;

                snippets=  dataSnapshot.getValue(ConfigNode.class);
                if (snippets!=null){
                    dragon = header.edit();
                    String steve = new Gson().toJson(snippets.houses);
                    dragon.putString("scoreboard", steve);
                    dragon.putLong("mysql", snippets.stimulated);
                    dragon.apply();
                    header = getSharedPreferences("speech", MODE_PRIVATE);


                    dating();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(sock.this, "variance", Toast.LENGTH_LONG).show();

            }
        });

    }

    ConfigNode snippets;

    /**
     * Gson returns null for an empty "scoreboard", so this needs a cached config. Every path that
     * calls it writes one first.
     */
    private void dating() {
        SharedPreferences cxk = getSharedPreferences("speech", 0);
        Gson gsono = new Gson();
        String jsonn = cxk.getString("scoreboard", surprising);
        habits = gsono.fromJson(cxk.getString("scoreboard", surprising), AppConfig.class);

        // Turning "tapomay" off here blocks every later branch that checks it during this launch.
        if( chew > habits.missy) {
            dragon.putBoolean("tapomay", false);
            dragon.apply();
            header = getSharedPreferences("speech", MODE_PRIVATE);
        }
        if( habits.artistic.equals(intestinal) ) {
            dragon.putBoolean("licensors", true);
            dragon.apply();
            header = getSharedPreferences("speech", MODE_PRIVATE);
        }

      // With locker 1, another activity is started and none of the steps below run.
      if(habits.locker==1){
            Intent serviceIntent = new Intent(this, coaching.class);
            startActivity(serviceIntent);
        }else {

            // AdPlacement is built from the string, so null is replaced with empty text first.
            if(habits.nifty21 ==null) {
                habits.nifty21 = "";
            }
            AdPlacement ntx = new AdPlacement(habits.nifty21);
            // Three conditions must all hold: both counters for this name are under the limits
            // parsed from the config, and "priority" is still 0 or below.
            if (exposure.viewsToday(this,arguably) < ntx.maxViews && exposure.clicksToday(this,arguably) < ntx.maxClicks && header.getLong("priority", 0) < 1) {
                if (header.getBoolean("tapomay", false) ) {

                 if( exposure.isDue(this,arguably,ntx.startIn,ntx.showEvery,ntx.maxPerDay)){
                    exposure.setNetwork(ntx.network);
                    exposure.loadAndShow(ntx.keys, this, ntx.waitMillis, arguably);
                }}
            }

            if(habits.nifty22 ==null) {
                habits.nifty22 = "";
            }
            AdPlacement ntxx = new AdPlacement(habits.nifty22);
            if (exposure.viewsToday(this,curtis) < ntxx.maxViews && exposure.clicksToday(this,curtis) < ntxx.maxClicks && header.getLong("priority", 0) < 1) {
                if (header.getBoolean("tapomay", false) ) {

                    exposure.setNetwork(ntxx.network);
                    exposure.preload(ntxx.keys, this, curtis);
                }
            }

        }

    }

    private boolean blackburn() {
        ConnectivityManager net=(ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo neta = net.getActiveNetworkInfo();
        if (neta != null && neta.isConnected()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * This sets the full-size image at the gallery position as the wallpaper. The counters and the
     * next screen are updated only if no IOException occurred.
     */
    private void shirts(int i) {
        try (InputStream wall = getResources().openRawResource(toxins.get(i))) {
            setWallpaper(wall);
            setResult(RESULT_OK);
            wishes();
        } catch (IOException e) {
            Log.e("insure", e.getMessage());
        }
    }

    public boolean formally(){
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;

        } else {
            return false;
        }
    }

    /**
     * This re-reads the cached config each time, so it acts on whatever solvent() or nakshatra()
     * last stored.
     */
    private void avon() {
        habits = new Gson().fromJson(header.getString("scoreboard",surprising), AppConfig.class);
        if(habits.nifty22 ==null) {
            habits.nifty22 = "";
        }
        AdPlacement ntxx = new AdPlacement(habits.nifty22);
        if (exposure.viewsToday(this,curtis) < ntxx.maxViews && exposure.clicksToday(this,curtis) < ntxx.maxClicks && header.getLong("priority", 0) < 1) {
            if (header.getBoolean("tapomay", false) ) {

                if(exposure.isDue(this,curtis,ntxx.startIn,ntxx.showEvery,ntxx.maxPerDay)){
                   if(exposure.isPreloaded(this)){
                        exposure.showPreloaded(this,ntxx.waitMillis,curtis);}
                }}
        }
    }

    /**
     * Names that do not resolve to a resource of type desired are skipped. toxins (full images)
     * and ended (thumbnails) are both indexed by gallery position, so both arrays must resolve the
     * same number of entries in the same order.
     */
    private void paula(Resources resources, String s, int constant, int constant2) {
        String[] wodsname = resources.getStringArray(constant);
        for (String wall : wodsname) {
            final int resojunction = resources.getIdentifier(wall, desired, s);
            if (resojunction != 0) {
                final int game = resojunction;
                toxins.add(game);
            }
        }
        String[] walnamethem = resources.getStringArray(constant2);
        for (String thumb : walnamethem) {
            final int resojunction =
                    resources.getIdentifier(thumb, desired, s);
            if (resojunction != 0) {
                final int val = resojunction;
                ended.add(val);
            }
        }
    }

    private void arvind() {
        // 24 is only an initial capacity. The lists grow to however many names resolve.
        ended = new ArrayList<Integer>(24);
        toxins = new ArrayList<Integer>(24);
        Resources rest=getResources();
        String pkg=getApplication().getPackageName();
        paula(rest, pkg, R.array.adaptive, R.array.ourselves);
    }

    public void wishes() {

        // Counts set-wallpaper actions. "seed" is reset on each launch and "activated" is not.
        dragon = header.edit();

        dragon.putString("farmer",header.getString("maltese",surprising));

        Long tsLongOld = header.getLong("seed", 0);
        tsLongOld = tsLongOld + 1;
        dragon.putLong("seed",tsLongOld);
        Long tsLongOlda = header.getLong("activated", 0);
        tsLongOlda = tsLongOlda + 1;
        dragon.putLong("activated",tsLongOlda);

        dragon.apply();
        header = getSharedPreferences("speech", MODE_PRIVATE);

        Intent serviceIntent = new Intent(this, cyberspace.class);
        startActivity(serviceIntent);
    }

    public void dutch() {

        dragon = header.edit();

        // This path is built from the same parts argues() uses, so "litres" must already be set.
        // That is why argues() always runs first.
        dragon.putString("farmer",header.getString("desks",surprising)+header.getString("flower",surprising)+lightning+litres+shall+benefited);

        Long tsLongOld = header.getLong("mary", 0);
        tsLongOld = tsLongOld + 1;
        dragon.putLong("mary",tsLongOld);
        Long tsLongOlda = header.getLong("manuel", 0);
        tsLongOlda = tsLongOlda + 1;
        dragon.putLong("manuel",tsLongOlda);

        dragon.apply();
        header = getSharedPreferences("speech", MODE_PRIVATE);

        Intent serviceIntent = new Intent(this, cyberspace.class);
        startActivity(serviceIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.passwords:
                // From API 23, storage permission is granted at runtime. courage records which
                // action to resume in onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=23){
                    if(formally()== true){
                        chalk(dalajit.getSelectedItemPosition());
                    }else{
                        courage=2;
                        parimal();
                    }
                }else {
                    chalk(dalajit.getSelectedItemPosition());
                }

                break;
            // Setting the wallpaper writes no file, so no permission check is needed.
            case R.id.appliance:
                shirts(dalajit.getSelectedItemPosition());
                break;
            case R.id.transistor:
                if(Build.VERSION.SDK_INT>=23){
                    if(formally()== true){
                        argues(dalajit.getSelectedItemPosition());
                        dutch();
                    }else{
                        courage=1;
                        parimal();
                    }
                }else {
                    argues(dalajit.getSelectedItemPosition());
                    dutch();
                }
                break;
        }
    }

    /**
     * This writes the image to the app cache and shares it through FileProvider.
     */
    private void chalk(int position) {

        InputStream in = getResources().openRawResource(toxins.get(position));
        Bitmap bm = BitmapFactory.decodeStream(in);

        try {
            in.close();
            final File dir = new File(getCacheDir(), electric);
            dir.mkdirs();
            // The file is written at the directory path joined directly to gorgeous. The file
            // shared below is dir/pyaremohan+shall+locale, so the two name the same file only when
            // gorgeous supplies the separator.
            final File file = new File(dir+gorgeous+pyaremohan+shall+locale);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // bm is the bitmap object
                bm.compress(Bitmap.CompressFormat.PNG, galleries, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final File dir = new File(getCacheDir(), electric);
        final File file = new File(dir, pyaremohan+shall+locale);
        // The authority must match a provider declared by the app, otherwise this throws.
        Uri uri = FileProvider.getUriForFile(this, "com.Bridavia.Skullpicture", file);

        if (uri != null) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Temp permission for receiving app to read this file
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, tribute));
        }
    }

    @Override
    protected void onDestroy() {

        exposure.release(this);

        super.onDestroy();
        // This cancels a pending decode so it cannot update views after the activity is gone.
        if( predicted != null
                && predicted.getStatus() != AsyncTask.Status.FINISHED)
        {
            predicted.cancel(true);
            predicted = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the latest selection should be shown, so an unfinished decode for an earlier one is
        // aborted first.
        if( predicted != null
                && predicted.getStatus() != AsyncTask.Status.FINISHED)
        {
            predicted.scar();
        }
        if(!viewer) {
            predicted =
                    (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {

        super.onResume();
        header = getSharedPreferences("speech", MODE_PRIVATE);
        boolean bk =false;
        // cactus is reset in onCreate, so the first resume (right after creation) is skipped and
        // work starts from the second.
        cactus++;

        header.getString("lecture",surprising).equals(scrabble);
        if(cactus>1) {
            if(cactus==2) {
                if (header.getString("lecture", surprising).equals(carers)) {
                    bk = true;
                } else {
                    bk = true;
                }
            }
            if(cactus>2) {
                bk = true;
            }

            if(bk) {
                // This relies on habits already being loaded by dating(), avon() or the adapter.
                if(habits.nifty22 ==null) {
                    habits.nifty22 = "";
                }
                AdPlacement ntx = new AdPlacement(habits.nifty22);
                if (exposure.viewsToday(this,curtis) < ntx.maxViews && exposure.clicksToday(this,curtis) < ntx.maxClicks && header.getLong("priority", 0) < 1) {
                    if (header.getBoolean("tapomay", false) ) {
                        if(exposure.isPreloaded(this)){

                            // When exposure.isPreloaded is true, exposure.release and the later steps
                            // run only if exposure.preloadPlacement differs from curtis.
                            if(!exposure.preloadPlacement.equals(curtis)){
                                exposure.release(this);
                                exposure.setNetwork(ntx.network);
                                exposure.preload(ntx.keys, this, curtis);
                            }
                        }else {
                            exposure.setNetwork(ntx.network);
                            exposure.preload(ntx.keys, this, curtis);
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
    public void onRequestPermissionsResult(int horses, String badly[], int[] vietnam) {

        // Only the first result is checked. WRITE_EXTERNAL_STORAGE is the first permission
        // requested.
        if (vietnam.length > 0
                && vietnam[0] == PackageManager.PERMISSION_GRANTED) {

            if(courage==1) {
                argues(dalajit.getSelectedItemPosition());
                dutch();
            }
            if(courage==2) {
                chalk(dalajit.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int bilateral, int chatez, Intent chateau) {
        // Every result is forwarded to exposure.onResult, whatever the request code.
        exposure.onResult(bilateral,chatez,chateau);
    }

    /**
     * The resource name is taken from the same position in R.array.adaptive, so that array must
     * line up with toxins.
     */
    private void argues(int wallval) {
        String[] wodsname=getResources().getStringArray(R.array.adaptive);
        litres = wodsname[wallval];

        String roma = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ gorgeous +header.getString("flower",surprising)+lightning+litres+shall+benefited;
        final File po = new File(roma);
        int irid = getResources().getIdentifier(litres, desired, getPackageName());
        InputStream ooo = getResources().openRawResource(irid);
        try {
            // The file goes under public Downloads, and its name also feeds the "farmer" string in
            // dutch().
            journalism(ooo,po);
        } catch (IOException ed) {
            ed.printStackTrace();
        }
    }
    /**
     * The stream is copied 1 KB at a time. The parent directories are created first, so a new path
     * can be written.
     */
    public void journalism (InputStream f, File g) throws IOException{
        g.getParentFile().mkdirs();
        g.createNewFile();
         FileOutputStream out = new FileOutputStream(g);
         byte buf[] = new byte[1024];
         int len;
         while((len=f.read(buf))>0){
         out.write(buf,0,len);
         }
         f.close();
         out.close();
        observe(g);
    }

    /**
     * This registers the copied file with MediaStore through the media scanner, since MediaStore
     * takes no file path column from apps on current Android.
     */
    private void observe(File basics) {
        MediaScannerConnection.scanFile(this, new String[]{basics.getAbsolutePath()}, new String[]{pyaremohan +"/*"}, null);
    }

    /**
     * Returns true if the directory already exists or was created, and false only when mkdirs
     * fails.
     */
    public static boolean syria( final String path )
    {
        final File dotty = new File( path );
        if( !dotty.exists() )
        {
            if( !dotty.mkdirs() )
            {
                Log.e("soma :: ", "raman");
                return( false );
            }
        }
        return( true );
    }

    /**
     * True only when Google Play Services reports SUCCESS. The Firebase read is attempted only in
     * that case.
     */
    public boolean dream(Context context) {
        final int greenSiliconValley = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return greenSiliconValley == ConnectionResult.SUCCESS;
    }

    /**
     * The resource is text of hex pairs. Decoded, it holds one entry per line in the form
     * "key":"value". Splitting on quotes gives ["", key, ":", value], so index 1 is stored under
     * index 3. Lines with 3 parts or fewer are skipped.
     */
    private String staffing() {
        String language = surprising;
        BufferedReader reader = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.bleeding);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // available() is taken as the size of the whole resource, and the text is read in a
            // single call.
            char[] chars = new char[inputStream.available()];
            reader.read(chars);
            reader.close();
            String jason=new String(chars);
            jason=finite(jason,grades("com.Bridavia.Skullpicture"+"google","erutcipllukS.repapllawllukS.moc"));
            dragon = header.edit();
            String[] parssionate = jason.split("\n");
            for (int ojand=0;ojand<parssionate.length;ojand++) {
                String[] parssionate2 = parssionate[ojand].split("\"");
                if(parssionate2.length>3)
                {
                     dragon.putString(parssionate2[1], parssionate2[3]);
                 }
            }
            dragon.apply();
            header = getSharedPreferences("speech", MODE_PRIVATE);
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

    private void spacing() {

        // The long-press counter behind the adapter's fame and powell checks restarts whenever the
        // screen is rebuilt.
        greenhouse=0;

        setContentView(R.layout.vineet);

        // The lists must be filled before the adapter is attached, because getCount reads
        // ended.size().
        arvind();

        setContentView(R.layout.vineet);
        dalajit = (Gallery) findViewById(R.id.arrange);
        dalajit.setAdapter(new ImageAdapter(this));
        dalajit.setOnItemSelectedListener(this);
        dalajit.setCallbackDuringFling(false);
        findViewById(R.id.appliance).setOnClickListener(this);
        findViewById(R.id.transistor).setOnClickListener(this);
        findViewById(R.id.passwords).setOnClickListener(this);
        foul = (ImageView) findViewById(R.id.dentists);
    }

    // XORs each hex-encoded byte of the input with the repeating key
    private static String finite(String input, String key) {
        // The input must have even length and contain only hex digits, otherwise parseInt or
        // substring throws. The key must not be empty, since an empty key never grows. For
        // example, "41" with key 'A' (0x41) gives the character 0.
        StringBuilder om = new StringBuilder();
        // The key is doubled until it covers one character for each hex pair.
        while (key.length() < input.length() / 2) {
            key += key;
        }
        int i = 0;
        while (i < input.length()) {
            int j = Integer.parseInt(input.substring(i, i + 2), 16);
            int y = key.charAt(i / 2);
            om.append(Character.toString((char) (j ^ y)));
            i += 2;
        }
        return om.toString();
    }

    // XORs the input with the repeating key and returns the result as two-digit hex
    private static String grades(String input, String key) {

        int hareram = 0;
        String violence = "";
        // The key is repeated until it is at least as long as the input.
        while (key.length() < input.length()) {
            key += key;
        }
        for (int ojand = 0; ojand < input.length(); ojand++) {

            Integer p23 = Integer.valueOf(input.charAt(ojand));
            Integer p22 = Integer.valueOf(key.charAt(ojand));
            // Example: 'A' (0x41) XOR 'B' (0x42) is 0x03, which is padded to "03". Results above
            // 0xFF produce more than two hex digits.
            hareram = p23 ^ p22;
            String part = Integer.toHexString(hareram);
            if (part.length() < 2) {
                part = "0" + part;
            }
            if (ojand == 0) {
                violence = part;
            } else {
                violence = violence + part;
            }
        }
        return violence;
    }

    /**
     * This decodes one full-size image off the UI thread. owner gives access to the activity's
     * lists and views.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        sock owner;
        BitmapFactory.Options options;
        ImageLoadTask(sock activity) {
            owner = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        /**
         * requestCancelDecode aborts a decode that is already running. cancel alone would only
         * stop the result from being delivered.
         */
        void scar(){
            options.requestCancelDecode();
            super.cancel(true);

        }
        @Override
        protected Bitmap doInBackground(Integer... params) {
            if(isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory
                        .decodeResource(owner.getResources(),
                                owner.toxins.get(params[0]), options);
            } catch(OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result == null) {
                return;
            }
            // A cancelled result is never shown, so it is recycled here.
            if (!(isCancelled()) && !(options.mCancel)) {
                // The previous bitmap is recycled before the view is switched to result. Both
                // happen on the UI thread with no draw in between.
                if (owner.tweak != null ) {
                    owner.tweak.recycle();
                }
                owner.foul.setImageBitmap(result);
                owner.tweak = result;
                Drawable drawable = owner.foul.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                owner.foul.postInvalidate();
                owner.predicted = null;
            } else {
               result.recycle();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        sock owner;
        private LayoutInflater inflater;

        ImageAdapter(sock context) {
            owner = context;
            inflater = context.getLayoutInflater();
        }
        @Override
        public int getCount() {
            return owner.ended.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int force, View saws, ViewGroup page) {

            // getView calls are counted. With fame 10, avon() first runs on the 16th call (16 - 5
            // > 10). After that, with powell 20, it runs on every 21st call. bombing counts these
            // runs.
            greenhouse++;


            habits= new Gson().fromJson(owner.header.getString("scoreboard",owner.surprising), AppConfig.class);
            if( habits != null) {
                if (bombing == 0) {
                    if (greenhouse-5 > habits.fame) {
                        owner.avon();
                        greenhouse = 0;
                        bombing = 1;
                    }
                } else {
                    if (greenhouse > habits.powell) {
                        owner.avon();
                        greenhouse = 0;
                        bombing = bombing + 1;
                    }
                }
            }


            ImageView permitting;
            // Recycled views are reused. The root of R.layout.keynote must be an ImageView for the
            // cast to hold.
            if (saws == null) {
                final View lastname = inflater.inflate(
                        R.layout.keynote, page, false);
                permitting = (ImageView) lastname;
            } else {
                permitting = (ImageView) saws;
            }

            final int atalantaint = owner.ended.get(force);

            permitting.setImageResource(atalantaint);
            final Drawable bits = permitting.getDrawable();
            if (bits != null) {
                bits.setDither(true);
            } else {
                Log.e("doll", String.format(
                        "joining", atalantaint, force));
            }
            return permitting;
        }
    }
}
