/*
 * Main screen of the reader: it lists document files found on shared storage, or the files opened
 * before, and opens a chosen file or an entered web link in TranslateActivity. A background scan
 * fills scannedFiles, and opened files are stored through Database and reloaded into historyFiles
 * for the recent tab. The checkAllFiles flag picks which of the two lists the search box filters
 * and which click behaviour a row gets. Opening goes through loadReadingScreen, which uses a
 * static counter to put an interstitial ad before some openings. When a file is opened without the
 * ad, this activity finishes right after starting the reader.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.adapter.FileAdapter;
import com.dralatec.readaloud.multilangugae.translate.dialog.HttpEnter;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.Database;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.widget.SearchBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class MainScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * allFilesBar and recentFilesBar are shown one at a time to mark the active tab; noFileFound
     * is hidden whenever a list is shown.
     */
    private TextView allFilesBar, recentFilesBar, noFileFound;
    /**
     * Scan results from getFile; each scan fills a new list, which replaces this one on the main
     * thread.
     */
    private ArrayList<FileData> scannedFiles = new ArrayList<>();
    /**
     * Files opened before, as returned by database.loadFiles; reloaded each time the recent tab is
     * chosen.
     */
    private ArrayList<FileData> historyFiles = new ArrayList<>();
    private RecyclerView fileRecyclerView;
    /**
     * addFile doubles as the empty-state image; it is made unclickable on the recent tab and
     * clickable again on the all-files tab.
     */
    private ImageView addFile, addImage, refresh;
    /**
     * Rebuilt for each list that is shown, so a click callback always refers to the list the
     * adapter was built from.
     */
    private FileAdapter fileAdapter;
    /**
     * True while the all-files tab is active, false on the recent tab; it decides which list the
     * search box filters.
     */
    private boolean checkAllFiles = true;
    private SearchBar searchBar;
    /**
     * Reused for every non-empty query and cleared before each filtering pass.
     */
    private ArrayList<FileData> searchList = new ArrayList<>();
    /**
     * Kept as a field so onAdClosed can start the same intent once the ad is dismissed.
     */
    private Intent readingScreen;
    // Counts opened files so the interstitial is shown on every second one
    private static int mInterstitialCount = 1;
    private InterstitialAd mInterstitialAd;
    /**
     * Wraps the default Realm instance opened in onCreate; used for saving, loading and deleting
     * history entries.
     */
    private Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Realm.init must run before getDefaultInstance, which needs the initialised library.
        Realm.init(this);
        Realm realm = Realm.getDefaultInstance();
        database = new Database(realm);

        // Permissions are requested before anything reads external storage; the request does not
        // block, so the scan below can start before the user answers.
        allPermission();
        adInitAndLoading();
        loadAds();
        // Views must be bound before loadForData, since loadFiles uses fileRecyclerView.
        initialized();
        loadForData();
    }

    /**
     * On the very first run the flag is only cleared and no scan starts; every later run scans
     * storage at once.
     */
    private void loadForData() {
        SharedPreferences sharedPreferences = new SharedPreferences(MainScreen.this);
        if (!sharedPreferences.getFirstTimeRun()) {
            loadFiles();
        } else {
            sharedPreferences.setFirstTimeRun(false);
        }
    }

    private void loadAds() {
        AdView adview = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }

    private void initialized() {
        allFilesBar = findViewById(R.id.allFilesBar);
        recentFilesBar = findViewById(R.id.recentFilesBar);
        fileRecyclerView = findViewById(R.id.filesRecyclerView);
        addFile = findViewById(R.id.addFileImage);
        addImage = findViewById(R.id.addImage);
        noFileFound = findViewById(R.id.noFilesFound);
        refresh = findViewById(R.id.refresh);
        searchBar = findViewById(R.id.search_bar);
        TextView allFiles = findViewById(R.id.allFiles);
        TextView recentFiles = findViewById(R.id.recentFiles);
        ImageView settings = findViewById(R.id.settings);
        ImageView pageLoad = findViewById(R.id.pageLoad);
        ImageView link = findViewById(R.id.link);
        TextView aboutUs = findViewById(R.id.aboutUs);
        TextView share = findViewById(R.id.share);
        TextView rateUs = findViewById(R.id.rateUs);
        TextView privacyPolicy = findViewById(R.id.privacyPolicy);

        refresh.setOnClickListener(this);
        addFile.setOnClickListener(this);
        settings.setOnClickListener(this);
        pageLoad.setOnClickListener(this);
        link.setOnClickListener(this);
        allFiles.setOnClickListener(this);
        recentFiles.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        share.setOnClickListener(this);
        rateUs.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        // Filters the active list on every edit and installs a fresh adapter for the result.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching uses String.contains, so it is case-sensitive: "Rep" matches
                // "Report.pdf" but not "report.pdf".
                if (editable.toString().length() > 0) {
                    searchList.clear();
                    if (checkAllFiles) {
                        for (FileData f : scannedFiles) {
                            if (f.getName().contains(editable.toString())) {
                                searchList.add(f);
                            }
                        }
                        // Results are sorted with String.compareTo, which puts upper case first,
                        // so "Zeta.txt" comes before "alpha.txt"; an empty query shows the list
                        // unsorted.
                        Collections.sort(searchList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                        fileAdapter = new FileAdapter(searchList);
                        fileAdapter.setOnFileClicked((info, p) -> {
                            File f = new File(info.getPath());
                            if (f.exists()) {
                                saveHistory(info);
                                loadReadingScreen(info);
                            } else {
                                Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                                // In the all-files view a missing file triggers a full rescan of
                                // storage rather than removing one row.
                                loadFiles();
                            }
                        });
                        fileRecyclerView.setAdapter(fileAdapter);
                    } else {
                        for (FileData f : historyFiles) {
                            if (f.getName().contains(editable.toString())) {
                                searchList.add(f);
                            }
                        }
                        Collections.sort(searchList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                        fileAdapter = new FileAdapter(searchList);
                        fileAdapter.setOnFileClicked((info, p) -> {
                            File f = new File(info.getPath());
                            if (f.exists()) {
                                saveHistory(info);
                                loadReadingScreen(info);
                            } else {
                                Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                                // The stale entry is removed from the database, historyFiles is
                                // reloaded from it, and only the row at p is dropped from the
                                // filtered list.
                                database.deleteHistory(info);
                                historyFiles = database.loadFiles();
                                searchList.remove(p);
                                fileAdapter.notifyItemRemoved(p);
                            }
                        });
                        fileRecyclerView.setAdapter(fileAdapter);
                    }
                } else {
                    // An empty query restores the full list of the active tab with its own click
                    // handler.
                    if (checkAllFiles) {
                        fileAdapter = new FileAdapter(scannedFiles);
                        fileAdapter.setOnFileClicked((info, p) -> {
                            File f = new File(info.getPath());
                            if (f.exists()) {
                                saveHistory(info);
                                loadReadingScreen(info);
                            } else {
                                Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                                loadFiles();
                            }
                        });
                        fileRecyclerView.setAdapter(fileAdapter);
                    } else {
                        fileAdapter = new FileAdapter(historyFiles);
                        fileAdapter.setOnFileClicked((info, p) -> {
                            File f = new File(info.getPath());
                            if (f.exists()) {
                                saveHistory(info);
                                loadReadingScreen(info);
                            } else {
                                Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                                database.deleteHistory(info);
                                // Here the adapter shows historyFiles directly, so removing
                                // position p from that list keeps it in line with the notified
                                // adapter.
                                historyFiles.remove(p);
                                fileAdapter.notifyItemRemoved(p);
                            }
                        });
                        fileRecyclerView.setAdapter(fileAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings:
                Intent settingsIntent = new Intent(MainScreen.this, Settings.class);
                settingsIntent.putExtra("translation", false);
                startActivity(settingsIntent);
                break;
            case R.id.addFileImage:
            case R.id.refresh:
                // Both the add image and the refresh button request any missing permission and
                // start a new scan.
                allPermission();
                loadFiles();
                break;
            case R.id.recentFiles:
                allFilesBar.setVisibility(View.GONE);
                recentFilesBar.setVisibility(View.VISIBLE);
                // The flag is set before the search text is cleared, so a watcher run caused by
                // setText filters the history list.
                checkAllFiles = false;
                searchBar.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                // assert is not checked on Android at run time, so imm is used as returned.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                historyFiles = database.loadFiles();
                // Deleting a missing file's entry removes the row at p both from historyFiles and
                // from the adapter view.
                fileAdapter = new FileAdapter(historyFiles);
                fileAdapter.setOnFileClicked((info, p) -> {
                    File f = new File(info.getPath());
                    if (f.exists()) {
                        saveHistory(info);
                        loadReadingScreen(info);
                    } else {
                        Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                        database.deleteHistory(info);
                        historyFiles.remove(p);
                        fileAdapter.notifyItemRemoved(p);
                    }
                });
                noFileFound.setVisibility(View.GONE);
                // With no history the add image is shown but made unclickable, so it acts only as
                // an empty-state picture.
                if (historyFiles.size() > 0) {
                    addFile.setVisibility(View.GONE);
                    addImage.setVisibility(View.GONE);
                    fileRecyclerView.setAdapter(fileAdapter);
                    fileRecyclerView.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                } else {
                    addFile.setVisibility(View.VISIBLE);
                    addFile.setClickable(false);
                    addFile.setImageDrawable(ContextCompat.getDrawable(MainScreen.this, R.drawable.add_files));
                    fileRecyclerView.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                }
                break;
            case R.id.allFiles:
                recentFilesBar.setVisibility(View.GONE);
                allFilesBar.setVisibility(View.VISIBLE);
                // Restores the add image and its clickability that the recent tab turned off.
                addFile.setImageDrawable(ContextCompat.getDrawable(MainScreen.this, R.drawable.add_files));
                addFile.setClickable(true);
                checkAllFiles = true;
                searchBar.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert inputMethodManager != null;
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                fileAdapter = new FileAdapter(scannedFiles);
                fileAdapter.setOnFileClicked((info, p) -> {
                    File f = new File(info.getPath());
                    if (f.exists()) {
                        saveHistory(info);
                        loadReadingScreen(info);
                    } else {
                        Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                        loadFiles();
                    }
                });
                // With no scanned files the visibility of the views is left as it was.
                if (scannedFiles.size() > 0) {
                    addFile.setVisibility(View.GONE);
                    noFileFound.setVisibility(View.GONE);
                    fileRecyclerView.setAdapter(fileAdapter);
                    fileRecyclerView.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.link:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                HttpEnter httpEnter = new HttpEnter(MainScreen.this, imm1);
                Objects.requireNonNull(httpEnter.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                httpEnter.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // An entered link becomes a FileData with the fixed name "name", type "html" and
                // the entered text as its path, then opens like a file.
                httpEnter.setHttpLinkClick(s -> {
                    FileData httpInfo = new FileData();
                    httpInfo.setName("name");
                    httpInfo.setType("html");
                    httpInfo.setPath(s);
                    if (httpEnter.isShowing()) {
                        httpEnter.dismiss();
                    }
                    loadReadingScreen(httpInfo);
                });
                httpEnter.show();
                break;
            case R.id.aboutUs:
                startActivity(new Intent(MainScreen.this, Version.class));
                break;
            case R.id.pageLoad:
                startActivity(new Intent(MainScreen.this, PageLockSettings.class));
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the share_app string followed directly by the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app) + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share With"));
                break;
            case R.id.rateUs:
                // Logs the store address built from the app_play_store string and the package
                // name, the same address opened on the next line.
                Log.e("this", getString(R.string.app_play_store) + getApplicationContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_play_store) + getApplicationContext().getPackageName())));
                break;
            case R.id.privacyPolicy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy))));
                break;
        }
    }

    /**
     * Scans storage off the main thread and then posts the result and view changes to the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFiles extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Results go to a new list; the main thread, which shows and searches scannedFiles,
            // then takes it as scannedFiles.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            ArrayList<FileData> found = new ArrayList<>();
            getFile(root, found);
            // Every view change and the swap of scannedFiles happen inside this main-thread block,
            // so the scan never touches views.
            runOnUiThread(() -> {
                scannedFiles = found;
                fileAdapter = new FileAdapter(scannedFiles);
                fileAdapter.setOnFileClicked((info, p) -> {
                    File f = new File(info.getPath());
                    if (f.exists()) {
                        saveHistory(info);
                        loadReadingScreen(info);
                    } else {
                        Toast.makeText(MainScreen.this, "File Not Exist", Toast.LENGTH_SHORT).show();
                        loadFiles();
                    }
                });
                // If nothing was found, the views are left unchanged.
                if (scannedFiles.size() > 0) {
                    addFile.setVisibility(View.GONE);
                    noFileFound.setVisibility(View.GONE);
                    fileRecyclerView.setAdapter(fileAdapter);
                    fileRecyclerView.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.VISIBLE);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Attaches a new LinearLayoutManager on each call; in the shown code this is the only place
     * the recycler gets a layout manager.
     */
    private void loadFiles() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainScreen.this);
        fileRecyclerView.setLayoutManager(layoutManager);
        new LoadFiles().execute();
    }

    /**
     * Recursively adds every .pdf, .txt, .docx or .doc file below dir to found. The extension
     * test is case-sensitive, so "REPORT.PDF" is not listed.
     */
    public void getFile(File dir, ArrayList<FileData> found) {

        // listFiles returns null for a directory that cannot be read, so such folders are skipped
        // rather than failing the scan.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    // Depth-first: a folder's contents are added at the point where the folder
                    // appears in its parent's listing.
                    getFile(file, found);
                } else {

                    if (file.getName().endsWith(".pdf") || file.getName().endsWith(".txt") || file.getName().endsWith(".docx") || file.getName().endsWith(".doc")) {
                        FileData fileData = new FileData();
                        fileData.setName(file.getName());
                        // The type is the text after the last dot, so "notes.v2.docx" gives
                        // "docx"; the name always has a dot here because of the extension test.
                        fileData.setType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                        fileData.setPath(file.getAbsolutePath());
                        found.add(fileData);
                    }
                }
            }
        }

    }

    /**
     * Stores the opened file through Database so it shows up on the recent tab.
     */
    private void saveHistory(FileData fileData) {
        database.addFileData(fileData);
    }

    /**
     * The file travels to TranslateActivity as the "file" extra of the kept intent.
     */
    private void loadReadingScreen(FileData fileData) {
        readingScreen = new Intent(MainScreen.this, TranslateActivity.class);
        readingScreen.putExtra("file", fileData);
        // Trace from the starting value 1: the first opening raises the counter to 2, starts the
        // reader and finishes this screen; the next opening sees 2, shows the ad if one is loaded
        // and resets to 1, and onAdClosed then starts the reader.
        if (mInterstitialCount % 2 == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialCount = 1;
            } else {
                // Without a loaded ad the counter stays even, so the next opening tries the ad
                // again, and this screen is not finished.
                startActivity(readingScreen);
            }
        } else {
            mInterstitialCount = mInterstitialCount + 1;
            startActivity(readingScreen);
            finish();
        }
    }

    private void allPermission() {

        ArrayList<Integer> arrayList = new ArrayList<>();
        // Both storage permissions are checked; only the ones not yet granted are requested.
        String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        for (int i = 0; i < permissions.length; i++) {

            if (ContextCompat.checkSelfPermission(MainScreen.this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                Log.v("allPermission", permissions[i] + " Permission is granted");
            } else {
                // Stores the index, not the name, of each missing permission; the names are looked
                // up again below.
                arrayList.add(i);
            }
        }

        // Nothing is requested when both permissions are already granted.
        if (arrayList.size() < 1) return;

        String[] result = new String[arrayList.size()];
        for (int j = 0; j < arrayList.size(); ++j) {
            // Example: with read granted and write missing, arrayList is [0] and result is
            // [WRITE_EXTERNAL_STORAGE].
            result[j] = permissions[arrayList.get(j)];
        }

        // Request code 100 is the one matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MainScreen.this, result, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Only answers to the request made by allPermission are handled.
        if (requestCode == 100) {
            // Only the first result is inspected, so when two permissions were asked for, a denial
            // of the second alone shows no toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(MainScreen.this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void adInitAndLoading() {
        // One interstitial is created and loaded per activity instance, when the screen is
        // created.
        mInterstitialAd = new InterstitialAd(MainScreen.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // The reader is started here only after an ad was shown, relying on readingScreen
            // having been set by loadReadingScreen just before show.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                startActivity(readingScreen);
                // Finishing after the ad matches the no-ad path, which also finishes this screen
                // after starting the reader.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back always shows this dialog instead of leaving at once; the dialog can still be
        // dismissed, which keeps the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
        builder.setMessage(getString(R.string.alert_message));
        builder.setTitle(getString(R.string.rate_us));

        builder.setPositiveButton("YES", (dialogInterface, i) -> {

            // Opens the store page built from the app_play_store string and the package name; this
            // screen stays open underneath.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_play_store) + getApplicationContext().getPackageName())));

        });

        builder.setNegativeButton("Exit", (dialogInterface, i) -> {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            finishAffinity();
        });

        builder.show();
    }

}
