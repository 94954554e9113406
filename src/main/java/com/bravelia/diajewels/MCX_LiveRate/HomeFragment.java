/*
 * Shows live gold, silver, spot metal and rupee rates on the home screen, colouring each changed
 * rate green or red. When the view is created it binds the text views, starts TheService and
 * registers a local receiver for "GPSLocationUpdates" broadcasts. It then asks one endpoint, over
 * Volley, for offsets, captions and ticker texts, and another, over Retrofit, for the current
 * rates. The offsets land in four string fields that both rate paths read, so rates that arrive
 * before the offsets show N/A in the derived rows. Rate lists from broadcasts go through the same
 * view updates and start a short timer that turns the highlight colours back to black.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.Comserv.Comserv;
import com.bravelia.diajewels.Model.Get_Rate;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.Retrofit_Classes.APIClient;
import com.bravelia.diajewels.Retrofit_Classes.APiInterface;
import com.bravelia.diajewels.TheService;
import com.bravelia.diajewels.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose fields hold the bound views plus the state shared by the fetch path, the
 * broadcast receiver and the offsets request.
 */
public class HomeFragment extends Fragment {

    /**
     * Inflated layout that every findViewById call goes through, so it must be set before
     * initView, resetRateColours or the receiver run.
     */
    View root;
    /**
     * Taken from getContext() when the view is created, and kept for toasts, dialogs, preferences,
     * the service start and the broadcast manager.
     */
    Context context;
    Comserv comserv;
    /**
     * Rate, high/low, caption and derived-rate views, bound in initView; resetRateColours and the
     * receiver look many of them up again through root.
     */
    TextView txt_marquee1, txt_marquee2, txt_inr_spot_h, txt_inr_spot_l;
    TextView txt_sil_spot_h, txt_sil_spot_l, txt_inr_spot_bid, txt_inr_spot_ask;
    TextView txt_sil_spot_bid, txt_sil_spot_ask, txt_sil_h, txt_sil_l, txt_sil_bid, txt_sil_ask;
    TextView txt_gold_spot_h, txt_gold_spot_l, txt_gold_spot_bid, txt_gold_spot_ask, txt_gold_h, txt_gold_l, txt_gold_bid, txt_gold_ask;
    TextView txt_gold_rtgs_badla, txt_gold_retail_badla, txt_sil_rtgs_badla, txt_sil_retail_badla, txt_gold_rtgs, txt_gold_retail;
    TextView txt_g_rtgs, txt_g_retail, txt_s_rtgs, txt_s_retail, txt_sil_rtgs, txt_sil_retail;
    /**
     * Ticker cards, hidden when their text comes back empty from the offsets response.
     */
    CardView card_marquee1, card_marquee2;
    /**
     * linear_rate wraps the derived rows, and each row's layout is made visible only when its
     * offset is not "0".
     */
    LinearLayout linear_rate, linear_g_rtgs, linear_g_retail, linear_s_rtgs, linear_s_retail;
    /**
     * Offsets from the offsets response. The exact string "0" means none: the derived view shows
     * N/A, and if all four are "0" the whole block is hidden. They start at "0", so rates that
     * arrive first show N/A.
     */
    String str_gold_rtgs = "0", str_gold_retail = "0", str_sil_rtgs = "0", str_sil_retail = "0";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private APiInterface aPiInterface_M;
    /**
     * Rate list from the fetch path, replaced by the response's item list. The receiver uses its
     * own local list of the same name, not this field.
     */
    ArrayList<Get_Rate.Rate_Value> myList;
    /**
     * Progress dialog shown while the offsets request runs. The success listener and the error
     * listener both dismiss it.
     */
    ProgressDialog pdialograte;
    String homescreen;
    /**
     * Lowered by one on each timer tick and set to 5 by the receiver before each timer starts.
     */
    public int counterm = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // initView needs both root and context, so it runs only after both are set.
        initView();
        return root;
    }

    private void initView() {

        comserv = new Comserv();
        // Starts TheService each time a view is created; calling startService on a service that is
        // already running does not create a second instance.
        context.startService(new Intent(context, TheService.class));

        // Caption views for the four derived rows, filled from the caption keys of the offsets
        // response.
        txt_g_rtgs = root.findViewById(R.id.txt_g_rtgs);
        txt_g_retail = root.findViewById(R.id.txt_g_retail);
        txt_s_rtgs = root.findViewById(R.id.txt_s_rtgs);
        txt_s_retail = root.findViewById(R.id.txt_s_retail);

        txt_marquee1 = root.findViewById(R.id.txt_marquee1);
        txt_marquee2 = root.findViewById(R.id.txt_marquee2);
        linear_rate = root.findViewById(R.id.linear_rate);
        linear_g_rtgs = root.findViewById(R.id.linear_g_rtgs);
        linear_g_retail = root.findViewById(R.id.linear_g_retail);
        linear_s_rtgs = root.findViewById(R.id.linear_s_rtgs);
        linear_s_retail = root.findViewById(R.id.linear_s_retail);
        card_marquee1 = root.findViewById(R.id.card_marquee1);
        card_marquee2 = root.findViewById(R.id.card_marquee2);

        // Bracketed offset labels and the derived-rate views that show the rounded ask plus an
        // offset.
        txt_gold_rtgs_badla = root.findViewById(R.id.txt_gold_rtgs_badla);
        txt_gold_retail_badla = root.findViewById(R.id.txt_gold_retail_badla);
        txt_sil_rtgs_badla = root.findViewById(R.id.txt_sil_rtgs_badla);
        txt_sil_retail_badla = root.findViewById(R.id.txt_sil_retail_badla);
        txt_gold_rtgs = root.findViewById(R.id.txt_gold_rtgs);
        txt_gold_retail = root.findViewById(R.id.txt_gold_retail);
        txt_sil_rtgs = root.findViewById(R.id.txt_sil_rtgs);
        txt_sil_retail = root.findViewById(R.id.txt_sil_retail);

        // Spot views for gold, silver and the rupee, each with low, high, bid and ask.
        txt_gold_spot_l = root.findViewById(R.id.txt_gold_spot_l);
        txt_gold_spot_h = root.findViewById(R.id.txt_gold_spot_h);
        txt_gold_spot_bid = root.findViewById(R.id.txt_gold_spot_bid);
        txt_gold_spot_ask = root.findViewById(R.id.txt_gold_spot_ask);

        txt_sil_spot_l = root.findViewById(R.id.txt_sil_spot_l);
        txt_sil_spot_h = root.findViewById(R.id.txt_sil_spot_h);
        txt_sil_spot_bid = root.findViewById(R.id.txt_sil_spot_bid);
        txt_sil_spot_ask = root.findViewById(R.id.txt_sil_spot_ask);

        txt_inr_spot_l = root.findViewById(R.id.txt_inr_spot_l);
        txt_inr_spot_h = root.findViewById(R.id.txt_inr_spot_h);
        txt_inr_spot_bid = root.findViewById(R.id.txt_inr_spot_bid);
        txt_inr_spot_ask = root.findViewById(R.id.txt_inr_spot_ask);

        txt_gold_l = root.findViewById(R.id.txt_gold_l);
        txt_gold_h = root.findViewById(R.id.txt_gold_h);
        txt_gold_bid = root.findViewById(R.id.txt_gold_bid);
        txt_gold_ask = root.findViewById(R.id.txt_gold_ask);

        txt_sil_l = root.findViewById(R.id.txt_sil_l);
        txt_sil_h = root.findViewById(R.id.txt_sil_h);
        txt_sil_bid = root.findViewById(R.id.txt_sil_bid);
        txt_sil_ask = root.findViewById(R.id.txt_sil_ask);

        // Registered before the two requests so that broadcasts arriving while they run are
        // handled. The filter matches only this exact action string, and onDestroyView removes the
        // registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter("GPSLocationUpdates"));

        // Both requests are asynchronous, so their callbacks can come in either order. The rate
        // path reads the offset fields at the moment its response arrives.
        BadlaAPI("Get");
        CurrentrateAPI();
    }

    /**
     * Returns true when the active network is connected or connecting, and false when there is no
     * active network. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh two-second timer on each call. Nothing keeps a reference to it, so earlier
     * timers are not cancelled and each one still runs its own reset.
     */
    private void timer_On() {
        // The timer runs for 2000 ms and ticks every 1000 ms; each tick lowers counterm by one
        // before onFinish fires.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                counterm--;
            }

            @Override
            public void onFinish() {
                // CountDownTimer calls back on the thread that created it, which here is the main
                // thread from onReceive, so views can be touched directly.
                resetRateColours();
            }
        };
        timer.start();
    }

    // Resets the up/down highlight colours back to black once the timer ends.
    public void resetRateColours() {
        // Looks the views up again through root; as long as root has not been replaced, these are
        // the same views that initView bound.
        txt_gold_rtgs = root.findViewById(R.id.txt_gold_rtgs);
        txt_gold_retail = root.findViewById(R.id.txt_gold_retail);
        txt_sil_rtgs = root.findViewById(R.id.txt_sil_rtgs);
        txt_sil_retail = root.findViewById(R.id.txt_sil_retail);
        txt_gold_spot_l = root.findViewById(R.id.txt_gold_spot_l);
        txt_gold_spot_h = root.findViewById(R.id.txt_gold_spot_h);
        txt_gold_spot_bid = root.findViewById(R.id.txt_gold_spot_bid);
        txt_gold_spot_ask = root.findViewById(R.id.txt_gold_spot_ask);
        txt_sil_spot_l = root.findViewById(R.id.txt_sil_spot_l);
        txt_sil_spot_h = root.findViewById(R.id.txt_sil_spot_h);
        txt_sil_spot_bid = root.findViewById(R.id.txt_sil_spot_bid);
        txt_sil_spot_ask = root.findViewById(R.id.txt_sil_spot_ask);
        txt_inr_spot_l = root.findViewById(R.id.txt_inr_spot_l);
        txt_inr_spot_h = root.findViewById(R.id.txt_inr_spot_h);
        txt_inr_spot_bid = root.findViewById(R.id.txt_inr_spot_bid);
        txt_inr_spot_ask = root.findViewById(R.id.txt_inr_spot_ask);
        txt_gold_l = root.findViewById(R.id.txt_gold_l);
        txt_gold_h = root.findViewById(R.id.txt_gold_h);
        txt_sil_l = root.findViewById(R.id.txt_sil_l);
        txt_sil_h = root.findViewById(R.id.txt_sil_h);
        txt_sil_bid = root.findViewById(R.id.txt_sil_bid);
        txt_sil_ask = root.findViewById(R.id.txt_sil_ask);
        // Colours are cleared only while a network is up. Offline, the last green or red stays on
        // screen.
        if (isOnline()) {
            // Fourteen views go back to black. The high and low views are never coloured anywhere
            // in this class, so they are left alone.
            txt_gold_rtgs.setTextColor(Color.parseColor("#000000"));
            txt_gold_retail.setTextColor(Color.parseColor("#000000"));
            txt_sil_rtgs.setTextColor(Color.parseColor("#000000"));
            txt_sil_retail.setTextColor(Color.parseColor("#000000"));
            txt_gold_spot_bid.setTextColor(Color.parseColor("#000000"));
            txt_gold_spot_ask.setTextColor(Color.parseColor("#000000"));
            txt_sil_spot_bid.setTextColor(Color.parseColor("#000000"));
            txt_sil_spot_ask.setTextColor(Color.parseColor("#000000"));
            txt_inr_spot_bid.setTextColor(Color.parseColor("#000000"));
            txt_inr_spot_ask.setTextColor(Color.parseColor("#000000"));
            txt_gold_bid.setTextColor(Color.parseColor("#000000"));
            txt_gold_ask.setTextColor(Color.parseColor("#000000"));
            txt_sil_bid.setTextColor(Color.parseColor("#000000"));
            txt_sil_ask.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Fetches the rate list once through Retrofit and writes each known symbol's values into its
     * views. On Android, Retrofit calls back on the main thread, so the callbacks update views
     * directly.
     */
    private void CurrentrateAPI() {
        // Starts as an empty list so the field is not null before the response comes.
        myList = new ArrayList<>();
        try {
            aPiInterface_M = APIClient.getApiClient_M().create(APiInterface.class);
            Call<Get_Rate> call = aPiInterface_M.getRates("jsonBraveLia.aspx");
            // enqueue runs the call off the main thread and returns at once, so this method ends
            // before any view is filled.
            call.enqueue(new Callback<Get_Rate>() {
                @Override
                public void onResponse(Call<Get_Rate> call, Response<Get_Rate> response) {
                    // body() is null when the status code is not 2xx; an error response is not
                    // parsed into Get_Rate.
                    Get_Rate list = response.body();
                    // One try wraps the whole loop. A null body, a null symbol or status, or a
                    // non-numeric ask throws here and stops the remaining items. The exception is
                    // shown in a toast, and views not yet reached keep their previous values.
                    try {
                        myList = list.item;
                        // An empty list shows a toast, and the views keep what they had.
                        if (myList.size() != 0) {
                            for (int i = 0; i < myList.size(); i++) {
                                Get_Rate.Rate_Value item = myList.get(i);
                                // Matching is exact and case-sensitive. Symbols outside the five
                                // cases fall through without touching any view.
                                switch (item.getSymbol()) {
                                    case "GLD":
                                        // A status other than "up" or "down" leaves the earlier
                                        // colour in place, which may be black if resetRateColours
                                        // has run since.
                                        if (item.getAskStatus().equals("up")) {
                                            txt_gold_rtgs.setTextColor(Color.parseColor("#106b21"));
                                            txt_gold_retail.setTextColor(Color.parseColor("#106b21"));
                                            txt_gold_bid.setTextColor(Color.parseColor("#106b21"));
                                            txt_gold_ask.setTextColor(Color.parseColor("#106b21"));
                                        }
                                        if (item.getAskStatus().equals("down")) {
                                            txt_gold_rtgs.setTextColor(Color.parseColor("#cc0000"));
                                            txt_gold_retail.setTextColor(Color.parseColor("#cc0000"));
                                            txt_gold_bid.setTextColor(Color.parseColor("#cc0000"));
                                            txt_gold_ask.setTextColor(Color.parseColor("#cc0000"));
                                        }
                                        // Ask and bid are shown as the raw strings from the feed;
                                        // only the derived rows are rounded.
                                        txt_gold_ask.setText(item.getAsk());
                                        txt_gold_bid.setText(item.getBid());
                                        txt_gold_h.setText("H " + item.getHigh());
                                        txt_gold_l.setText("L " + item.getLow());
                                        // The check is on the exact string "0". An offset of "00"
                                        // takes the else branch and adds zero, so ask "61250"
                                        // shows "61250" instead of N/A.
                                        if (str_gold_retail.equals("0")) {
                                            txt_gold_retail.setText("N/A");
                                        } else {
                                            // The derived retail rate is the ask, rounded to a
                                            // whole number, plus the gold retail offset. For
                                            // example, ask "61250" and gbadla "350" give "61600".
                                            // The offset must be a plain whole number, because
                                            // Integer.parseInt rejects decimals, spaces and empty
                                            // text.
                                            String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_gold_retail));
                                            txt_gold_retail.setText(amt_add);
                                        }
                                        // The RTGS row applies its own offset the same way: ask
                                        // "61250.4" rounds to 61250, and gbadla_rtgs "200" gives
                                        // "61450".
                                        if (str_gold_rtgs.equals("0")) {
                                            txt_gold_rtgs.setText("N/A");
                                        } else {
                                            String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_gold_rtgs));
                                            txt_gold_rtgs.setText(amt_add);
                                        }
                                        break;
                                    // Silver follows the gold rules with its own two offsets. For
                                    // ask "74100.5", Math.round rounds the half up to 74101, and
                                    // sbadla "500" gives "74601".
                                    case "SLR":
                                        if (item.getAskStatus().equals("up")) {
                                            txt_sil_rtgs.setTextColor(Color.parseColor("#106b21"));
                                            txt_sil_retail.setTextColor(Color.parseColor("#106b21"));
                                            txt_sil_bid.setTextColor(Color.parseColor("#106b21"));
                                            txt_sil_ask.setTextColor(Color.parseColor("#106b21"));
                                        }
                                        if (item.getAskStatus().equals("down")) {
                                            txt_sil_rtgs.setTextColor(Color.parseColor("#cc0000"));
                                            txt_sil_retail.setTextColor(Color.parseColor("#cc0000"));
                                            txt_sil_bid.setTextColor(Color.parseColor("#cc0000"));
                                            txt_sil_ask.setTextColor(Color.parseColor("#cc0000"));
                                        }
                                        txt_sil_ask.setText(item.getAsk());
                                        txt_sil_bid.setText(item.getBid());
                                        txt_sil_h.setText("H " + item.getHigh());
                                        txt_sil_l.setText("L " + item.getLow());
                                        if (str_sil_retail.equals("0")) {
                                            txt_sil_retail.setText("N/A");
                                        } else {
                                            String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_sil_retail));
                                            txt_sil_retail.setText(amt_add);
                                        }
                                        if (str_sil_rtgs.equals("0")) {
                                            txt_sil_rtgs.setText("N/A");
                                        } else {
                                            String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_sil_rtgs));
                                            txt_sil_rtgs.setText(amt_add);
                                        }
                                        break;
                                    // Spot symbols have no derived rows, so only colour, ask, bid,
                                    // high and low are set.
                                    case "XAUUSD":
                                        if (item.getAskStatus().equals("up")) {
                                            txt_gold_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                            txt_gold_spot_bid.setTextColor(Color.parseColor("#106b21"));
                                        }
                                        if (item.getAskStatus().equals("down")) {
                                            txt_gold_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                            txt_gold_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                                        }
                                        txt_gold_spot_ask.setText(item.getAsk());
                                        txt_gold_spot_bid.setText(item.getBid());
                                        txt_gold_spot_h.setText("H " + item.getHigh());
                                        txt_gold_spot_l.setText("L " + item.getLow());
                                        break;
                                    case "XAGUSD":
                                        if (item.getAskStatus().equals("up")) {
                                            txt_sil_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                            txt_sil_spot_bid.setTextColor(Color.parseColor("#106b21"));
                                        }
                                        if (item.getAskStatus().equals("down")) {
                                            txt_sil_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                            txt_sil_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                                        }
                                        txt_sil_spot_ask.setText(item.getAsk());
                                        txt_sil_spot_bid.setText(item.getBid());
                                        txt_sil_spot_h.setText("H " + item.getHigh());
                                        txt_sil_spot_l.setText("L " + item.getLow());
                                        break;
                                    // The rupee spot is handled the same way as the two spot
                                    // metals.
                                    case "INRSpot":
                                        if (item.getAskStatus().equals("up")) {
                                            txt_inr_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                            txt_inr_spot_bid.setTextColor(Color.parseColor("#106b21"));
                                        }
                                        if (item.getAskStatus().equals("down")) {
                                            txt_inr_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                            txt_inr_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                                        }
                                        txt_inr_spot_ask.setText(item.getAsk());
                                        txt_inr_spot_bid.setText(item.getBid());
                                        txt_inr_spot_h.setText("H " + item.getHigh());
                                        txt_inr_spot_l.setText("L " + item.getLow());
                                        break;
                                }
                            }
                        } else {
                            Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // The toast text is the exception's toString, which includes the class
                        // name as well as the message.
                        Toast.makeText(context, "" + ex, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Get_Rate> call, Throwable t) {
                    // Connection errors and failures to convert the body come here instead of
                    // onResponse, and the views keep their previous values.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Takes a rate list from a "GPSLocationUpdates" broadcast, applies it the same way as the
     * fetch path, then starts a reset timer for each item. LocalBroadcastManager delivers on the
     * main thread, so views are touched directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put a Bundle under "BUNDLE" that holds the list under "ARRAYLIST".
            // Neither is checked, so a missing bundle or list throws a NullPointerException here
            // or at the size check.
            Bundle args = intent.getBundleExtra("BUNDLE");
            // The cast is unchecked: if an element is not a Get_Rate.Rate_Value, the
            // ClassCastException comes only when myList.get assigns it to item.
            ArrayList<Get_Rate.Rate_Value> myList = (ArrayList<Get_Rate.Rate_Value>) args.getSerializable("ARRAYLIST");

            // Views are looked up again through root before they are used.
            txt_gold_rtgs = root.findViewById(R.id.txt_gold_rtgs);
            txt_gold_retail = root.findViewById(R.id.txt_gold_retail);
            txt_sil_rtgs = root.findViewById(R.id.txt_sil_rtgs);
            txt_sil_retail = root.findViewById(R.id.txt_sil_retail);
            txt_gold_spot_l = root.findViewById(R.id.txt_gold_spot_l);
            txt_gold_spot_h = root.findViewById(R.id.txt_gold_spot_h);
            txt_gold_spot_bid = root.findViewById(R.id.txt_gold_spot_bid);
            txt_gold_spot_ask = root.findViewById(R.id.txt_gold_spot_ask);
            txt_sil_spot_l = root.findViewById(R.id.txt_sil_spot_l);
            txt_sil_spot_h = root.findViewById(R.id.txt_sil_spot_h);
            txt_sil_spot_bid = root.findViewById(R.id.txt_sil_spot_bid);
            txt_sil_spot_ask = root.findViewById(R.id.txt_sil_spot_ask);
            txt_inr_spot_l = root.findViewById(R.id.txt_inr_spot_l);
            txt_inr_spot_h = root.findViewById(R.id.txt_inr_spot_h);
            txt_inr_spot_bid = root.findViewById(R.id.txt_inr_spot_bid);
            txt_inr_spot_ask = root.findViewById(R.id.txt_inr_spot_ask);

            txt_gold_l = root.findViewById(R.id.txt_gold_l);
            txt_gold_h = root.findViewById(R.id.txt_gold_h);
            txt_sil_l = root.findViewById(R.id.txt_sil_l);
            txt_sil_h = root.findViewById(R.id.txt_sil_h);
            txt_sil_bid = root.findViewById(R.id.txt_sil_bid);
            txt_sil_ask = root.findViewById(R.id.txt_sil_ask);

            // An empty list changes nothing. Unlike the fetch path, it shows no toast and starts
            // no timer.
            if (myList.size() != 0) {
                for (int i = 0; i < myList.size(); i++) {
                    Get_Rate.Rate_Value item = myList.get(i);
                    // There is no try here, unlike the fetch path. A null symbol, a null status,
                    // or a non-numeric ask when an offset is set throws out of onReceive.
                    switch (item.getSymbol()) {
                        case "GLD":
                            if (item.getAskStatus().equals("up")) {
                                txt_gold_rtgs.setTextColor(Color.parseColor("#106b21"));
                                txt_gold_retail.setTextColor(Color.parseColor("#106b21"));
                                txt_gold_bid.setTextColor(Color.parseColor("#106b21"));
                                txt_gold_ask.setTextColor(Color.parseColor("#106b21"));
                            }
                            if (item.getAskStatus().equals("down")) {
                                txt_gold_rtgs.setTextColor(Color.parseColor("#cc0000"));
                                txt_gold_retail.setTextColor(Color.parseColor("#cc0000"));
                                txt_gold_bid.setTextColor(Color.parseColor("#cc0000"));
                                txt_gold_ask.setTextColor(Color.parseColor("#cc0000"));
                            }
                            txt_gold_ask.setText(item.getAsk());
                            txt_gold_bid.setText(item.getBid());
                            txt_gold_h.setText("H " + item.getHigh());
                            txt_gold_l.setText("L " + item.getLow());
                            if (str_gold_retail.equals("0")) {
                                txt_gold_retail.setText("N/A");
                            } else {
                                // Same rule as the fetch path: the rounded ask plus the whole-number
                                // offset. For example, "61250" plus "350" gives "61600".
                                String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_gold_retail));
                                txt_gold_retail.setText(amt_add);
                            }
                            if (str_gold_rtgs.equals("0")) {
                                txt_gold_rtgs.setText("N/A");
                            } else {
                                // Same RTGS rule as the fetch path: the rounded ask plus
                                // gbadla_rtgs, so "61250.4" with "200" gives "61450".
                                String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_gold_rtgs));
                                txt_gold_rtgs.setText(amt_add);
                            }
                            break;
                        // Silver again uses sbadla and sbadla_rtgs, and the rounding matches the
                        // fetch path.
                        case "SLR":
                            if (item.getAskStatus().equals("up")) {
                                txt_sil_rtgs.setTextColor(Color.parseColor("#106b21"));
                                txt_sil_retail.setTextColor(Color.parseColor("#106b21"));
                                txt_sil_bid.setTextColor(Color.parseColor("#106b21"));
                                txt_sil_ask.setTextColor(Color.parseColor("#106b21"));
                            }
                            if (item.getAskStatus().equals("down")) {
                                txt_sil_rtgs.setTextColor(Color.parseColor("#cc0000"));
                                txt_sil_retail.setTextColor(Color.parseColor("#cc0000"));
                                txt_sil_bid.setTextColor(Color.parseColor("#cc0000"));
                                txt_sil_ask.setTextColor(Color.parseColor("#cc0000"));
                            }
                            txt_sil_ask.setText(item.getAsk());
                            txt_sil_bid.setText(item.getBid());
                            txt_sil_h.setText("H " + item.getHigh());
                            txt_sil_l.setText("L " + item.getLow());
                            if (str_sil_retail.equals("0")) {
                                txt_sil_retail.setText("N/A");
                            } else {
                                String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_sil_retail));
                                txt_sil_retail.setText(amt_add);
                            }
                            if (str_sil_rtgs.equals("0")) {
                                txt_sil_rtgs.setText("N/A");
                            } else {
                                String amt_add = String.valueOf(Math.round(Double.parseDouble(item.getAsk())) + Integer.parseInt(str_sil_rtgs));
                                txt_sil_rtgs.setText(amt_add);
                            }
                            break;
                        // Spot symbols update only colour and the four values, with no derived
                        // rows.
                        case "XAUUSD":
                            if (item.getAskStatus().equals("up")) {
                                txt_gold_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                txt_gold_spot_bid.setTextColor(Color.parseColor("#106b21"));
                            }
                            if (item.getAskStatus().equals("down")) {
                                txt_gold_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                txt_gold_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                            }
                            txt_gold_spot_ask.setText(item.getAsk());
                            txt_gold_spot_bid.setText(item.getBid());
                            txt_gold_spot_h.setText("H " + item.getHigh());
                            txt_gold_spot_l.setText("L " + item.getLow());
                            break;
                        case "XAGUSD":
                            if (item.getAskStatus().equals("up")) {
                                txt_sil_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                txt_sil_spot_bid.setTextColor(Color.parseColor("#106b21"));
                            }
                            if (item.getAskStatus().equals("down")) {
                                txt_sil_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                txt_sil_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                            }
                            txt_sil_spot_ask.setText(item.getAsk());
                            txt_sil_spot_bid.setText(item.getBid());
                            txt_sil_spot_h.setText("H " + item.getHigh());
                            txt_sil_spot_l.setText("L " + item.getLow());
                            break;
                        case "INRSpot":
                            if (item.getAskStatus().equals("up")) {
                                txt_inr_spot_ask.setTextColor(Color.parseColor("#106b21"));
                                txt_inr_spot_bid.setTextColor(Color.parseColor("#106b21"));
                            }
                            if (item.getAskStatus().equals("down")) {
                                txt_inr_spot_ask.setTextColor(Color.parseColor("#cc0000"));
                                txt_inr_spot_bid.setTextColor(Color.parseColor("#cc0000"));
                            }
                            txt_inr_spot_ask.setText(item.getAsk());
                            txt_inr_spot_bid.setText(item.getBid());
                            txt_inr_spot_h.setText("H " + item.getHigh());
                            txt_inr_spot_l.setText("L " + item.getLow());
                            break;
                    }
                    // Set inside the loop, so each item resets it to 5 and starts one more timer.
                    // A list of five items starts five timers, and all of them reset the colours
                    // about two seconds later.
                    counterm = 5;
                    timer_On();
                }
            }
        }
    };

    /**
     * POSTs the action to the offsets endpoint. For a successful "Get" it stores the four offsets,
     * fills the captions and bracketed labels, and shows or hides the derived rows. For "Save", or
     * when success is "0", it shows the server's message through comserv.UserAlert and leaves the
     * offsets unchanged.
     */
    private void BadlaAPI(final String action) {
        // A new dialog is made on each call. It is cancelable, so the user can dismiss it while
        // the request is still running.
        pdialograte = new ProgressDialog(context);
        pdialograte.setCancelable(true);
        pdialograte.setMessage("Loading...");
        pdialograte.setIndeterminate(false);
        pdialograte.show();
        // Volley delivers both listeners on the main thread, so they update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.MCX_BADLA, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so that a JSON error below still removes the dialog.
                pdialograte.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is absent, which stops the handler
                    // at that point. So success, message and both marquee keys must be present,
                    // even for "Save".
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    String marquee1 = jsonObject.getString("marquee1");
                    String marquee2 = jsonObject.getString("marquee2");
                    // An empty ticker text hides its card. The text scrolls only when MARQUEE
                    // ellipsizing, single-line mode and setSelected(true) are all set.
                    if (marquee1.isEmpty()) {
                        card_marquee1.setVisibility(View.GONE);
                    } else {
                        card_marquee1.setVisibility(View.VISIBLE);
                        txt_marquee1.setText(jsonObject.getString("marquee1"));
                        txt_marquee1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        txt_marquee1.setSelected(true);
                        txt_marquee1.setSingleLine(true);
                    }
                    if (marquee2.isEmpty()) {
                        card_marquee2.setVisibility(View.GONE);
                    } else {
                        card_marquee2.setVisibility(View.VISIBLE);
                        txt_marquee2.setText(jsonObject.getString("marquee2"));
                        txt_marquee2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        txt_marquee2.setSelected(true);
                        txt_marquee2.setSingleLine(true);
                    }
                    // action is checked first, so a "Save" response never touches the offsets,
                    // whatever success holds. The ticker cards above have already been updated in
                    // both cases.
                    if (action.equals("Save") || success.equals("0")) {
                        comserv.UserAlert(context, message, "");
                    } else {
                        // Offsets are kept as raw strings and parsed only when a rate arrives, so
                        // a value that is not a whole number causes a failure later, in a rate
                        // path.
                        str_gold_retail = jsonObject.getString("gbadla");
                        str_sil_retail = jsonObject.getString("sbadla");
                        str_gold_rtgs = jsonObject.getString("gbadla_rtgs");
                        str_sil_rtgs = jsonObject.getString("sbadla_rtgs");

                        // Captions are read after the offsets are stored. A missing caption key
                        // leaves the fields updated but the views only partly filled.
                        txt_g_rtgs.setText(jsonObject.getString("g_rtgs_cap"));
                        txt_g_retail.setText(jsonObject.getString("goldcation"));
                        txt_s_rtgs.setText(jsonObject.getString("s_rtgs_cap"));
                        txt_s_retail.setText(jsonObject.getString("silvercation"));

                        // If all four offsets are "0", the whole block is hidden; otherwise each
                        // row with a non-"0" offset is shown. Rows are never set back to GONE
                        // here, so a row shown by an earlier response stays visible.
                        if (str_gold_retail.equals("0") && str_sil_retail.equals("0") &&
                                str_gold_rtgs.equals("0") && str_sil_rtgs.equals("0")) {
                            linear_rate.setVisibility(View.GONE);
                        } else {
                            linear_rate.setVisibility(View.VISIBLE);
                            if (!str_gold_retail.equals("0")) {
                                linear_g_retail.setVisibility(View.VISIBLE);
                            }
                            if (!str_sil_retail.equals("0")) {
                                linear_s_retail.setVisibility(View.VISIBLE);
                            }
                            if (!str_gold_rtgs.equals("0")) {
                                linear_g_rtgs.setVisibility(View.VISIBLE);
                            }
                            if (!str_sil_rtgs.equals("0")) {
                                linear_s_rtgs.setVisibility(View.VISIBLE);
                            }
                        }
                        // Labels show the offsets exactly as received: gbadla "350" shows "(350)",
                        // and an offset of "0" shows "(0)".
                        txt_gold_rtgs_badla.setText("(" + str_gold_rtgs + ")");
                        txt_gold_retail_badla.setText("(" + str_gold_retail + ")");
                        txt_sil_rtgs_badla.setText("(" + str_sil_rtgs + ")");
                        txt_sil_retail_badla.setText("(" + str_sil_retail + ")");
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and no message reaches the user.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors, including time-outs after the retries, only close the dialog; the
                // offsets keep their last values.
                pdialograte.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("action", action);
                return param;
            }
        };
        // The app's one Volley queue takes the request.
        RequestQueue requestQueue = AppRequestQueue.get(context);
        // Each attempt has a ten-second timeout. Volley grows the timeout by timeout times the
        // multiplier on each retry, so with the default multiplier of 1 a retry waits 20 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Runs each time the view is torn down, while the fragment itself may live on and create a new
     * view later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered in initView goes with the view, so a new view does not add another.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }
}
