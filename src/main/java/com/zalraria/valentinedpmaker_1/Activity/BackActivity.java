/*
 * Shows a grid of other apps, read from a JSON list that is cached in preferences and fetched
 * again from the "exit_10/" endpoint once the cache is six hours old. It also asks for
 * confirmation when Back is pressed. onCreate calls setAppInList, which either parses the cached
 * JSON through showMoreApps or starts callApiForApplist on a background thread. A successful fetch
 * stores the body and a timestamp, then re-enters setAppInList, which now finds a fresh cache and
 * shows it. The app lists are static, so every instance of this screen shares and overwrites them.
 */
package com.zalraria.valentinedpmaker_1.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalraria.valentinedpmaker_1.Adapter.AppList_AdapterBack;
import com.zalraria.valentinedpmaker_1.R;
import com.zalraria.valentinedpmaker_1.gcm_notification.PreferencesUtils;
import com.zalraria.valentinedpmaker_1.utils.CallAPI;
import com.zalraria.valentinedpmaker_1.utils.Glob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    GridView appGrid;
    /**
     * Three parallel lists: index i of each holds the icon URL, name and link of the same app, and
     * the adapter and the click handler rely on that order.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    /**
     * Set on the first successful response and never cleared for this instance.
     */
    private boolean isAlreadyCall = false;
    private LinearLayout bannerLayout;
    private LinearLayout nativeAdContainer;
    private PreferencesUtils pref;
    private LinearLayout dlg;
    private boolean adCheck;
    private Typeface mtypeFace;
    private Context contex;
    LinearLayout confirmExitLayout;
    private int totalHours;

    /**
     * Runs the request on a new thread. The cancel and failure callbacks do nothing, so on an
     * error the grid keeps what it showed and no timestamp is saved.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_10/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onSuccess(int result, String response) {
                        // Lets showMoreApps skip a second fetch when this response is empty or
                        // holds an empty data array.
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + result);
                        // The body is cached before the timestamp is saved, so the following
                        // setAppInList sees an age of 0 hours and reads this body back through
                        // showMoreApps.
                        pref.setPrefString("exit_json", response);
                        saveFetchTime();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int result, String message) {
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses between the cached list and a fresh fetch by comparing the saved fetch time with
     * now, both in the "dd-MM-yyyy HH:mm:ss" format that saveFetchTime writes.
     */
    private void setAppInList() {

        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = sdfDate.format(now.getTime());

        String lastDate = pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date present = sdfDate.parse(currentDate);
            Date past = sdfDate.parse(lastDate);


            long differMillis = present.getTime() - past.getTime();
            // Integer division truncates to whole hours: a fetch at 10:00:00 checked at 15:59:59
            // gives 5, and checked at 16:00:00 gives 6.
            long difference = differMillis / (60 * 60 * 1000);

            totalHours = (int) difference;


        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparsable saved time lands here and counts as 0 hours, so the first
            // run goes to showMoreApps, which fetches when nothing is cached.
            totalHours = 0;
        }


        // Reuse the cached list for six hours after the last fetch, or while offline
        if (!((totalHours >= 0 && totalHours < 6) || !isOnline())) {


            // A negative age, from a clock set back, also leads to a fetch when online.
            callApiForApplist();
        } else
            showMoreApps();


    }

    /**
     * Parses the cached "data" array into the three static lists and hands them to the grid
     * adapter on the UI thread. An empty cache or an empty array starts one fetch instead.
     */
    private void showMoreApps() {

        String jsonString = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(jsonString)) {

            try {

                JSONObject jsonObj = new JSONObject(jsonString);


                JSONArray jsonArray = jsonObj.getJSONArray("data");

                if (jsonArray.length() > 0) {

                    // Cleared only once a non-empty array arrives, so an empty response leaves the
                    // earlier lists in place.
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws when an entry lacks any of the three keys; the loop
                        // then stops at that entry and the catch below skips setting the adapter.
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        String appName = jObj.getString("application_name");
                        String appLink = jObj.getString("application_link");
                        String appIcon = jObj.getString("icon");

                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);

                        // The response supplies only the icon's file name; the full URL is formed
                        // by prefixing this fixed path.
                        listIcon.add("http://apps.example/webix/images/" + appIcon);
                        listName.add(appName);
                        listUrl.add(appLink);


                    }


                    final AppList_AdapterBack adapter = new AppList_AdapterBack(this, listUrl, listIcon, listName);

                    // Posted to the UI thread because this method can run on the fetch thread,
                    // reached through setAppInList from onSuccess.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });
                } else {

                    if (!isAlreadyCall)
                        callApiForApplist();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // Fetches when nothing is cached, without checking isOnline, unless this screen's
            // fetch already answered with an empty body.
            if (!isAlreadyCall)
                callApiForApplist();
        }

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final Uri marketUri = Uri.parse(listUrl.get(position));
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException ex) {
                    // ACTION_VIEW on the stored link throws this when no installed app can open
                    // it.
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Writes the current local time in the exact format setAppInList parses; if the two formats
     * differ, every parse fails and the age always counts as 0.
     */
    void saveFetchTime() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = sdfDate.format(now.getTime());
        pref.setPrefString("time_of_get_app_EXIT", currentDate);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a connection still being set up
        // counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Replaces the default Back behaviour with a dialog. No returns to MainActivity and closes
     * this screen, and Yes closes every activity in this task through finishAffinity.
     */
    public void onBackPressed() {
        final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();


        wlp.windowAnimations = R.style.DialogAnimation;

        Button btnYes = dialog.findViewById(R.id.btn_yes);

        Button btnNo = dialog.findViewById(R.id.btn_no);

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                Intent mainIntent = new Intent(BackActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();

            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View view) {
                dialog.dismiss();
                finishAffinity();

            }
        });

        dialog.show();
    }

    @TargetApi(16)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        pref = PreferencesUtils.getInstance(BackActivity.this);
        confirmExitLayout = findViewById(R.id.llConfirmExit);

        if (getIntent().hasExtra("fromNotification")) {


        }


        appGrid = findViewById(R.id.gvAppList);

        // Runs last, so pref and appGrid are already set when setAppInList and showMoreApps use
        // them.
        setAppInList();

    }
}
