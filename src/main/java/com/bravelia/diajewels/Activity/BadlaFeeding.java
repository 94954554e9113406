/*
 * Shows an editable form of badla bids, captions and two marquee texts, and sends it with the
 * latest gold and silver rates to the MCX_BADLA endpoint. On create it posts a Get action to fill
 * the form. When online it also fetches rates once through Retrofit, and it registers a local
 * receiver whose broadcasts refresh the same two rate fields. Both rate paths write int_pmcxgold
 * and int_pmcxsilver with the same rounding rules, and getParams reads them when the request is
 * sent. A confirmed Save posts the whole form again with action Save, and TheService runs from
 * onCreate until onDestroy.
 */
package com.bravelia.diajewels.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.Comserv.Comserv;
import com.bravelia.diajewels.MainActivity.MainActivity;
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

public class BadlaFeeding extends AppCompatActivity {
    /**
     * Each field maps to one request parameter and one response key. Captions and marquees are
     * refilled after every response, but the four bid fields only after a successful Get.
     */
    EditText txt_g_caption,txt_s_caption,txt_gbid,txt_sbid,txt_g_rt_caption,txt_g_rtgs_bid,txt_s_rtgs_caption,txt_s_rtgs_bid,txt_marque1,txt_marque2;
    /**
     * Replaced by each BadlaAPI call, so the Volley callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    ProgressDialog pdialog;
    Comserv comserv;
    /**
     * These hold the latest GLD and SLR ask, rounded to whole numbers. An ask that is null, empty
     * or the literal text "null" becomes 0. They are sent as goldmcx and silvermcx.
     */
    Integer int_pmcxgold = 0;
    Integer int_pmcxsilver=0;
    /**
     * Reset to 2 for every rate item the receiver walks through, whatever its symbol.
     */
    public int counterm=2;
    /**
     * Holds the item list of the last Retrofit rate response. CurrentrateAPI sets it to a new
     * empty list before each call.
     */
    ArrayList<Get_Rate.Rate_Value> myList;
    private APiInterface aPiInterface_M;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badla_feeding);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // TheService is started before the receiver is registered and is stopped again in
        // onDestroy.
        Intent intent = new Intent(this,TheService.class);
        startService(intent);
        comserv = new Comserv();
        txt_g_caption = (EditText)findViewById(R.id.txt_g_caption);
        txt_s_caption = (EditText)findViewById(R.id.txt_s_caption);
        txt_gbid = (EditText)findViewById(R.id.txt_gbid);
        txt_sbid = (EditText)findViewById(R.id.txt_sbid);
        txt_g_rt_caption = (EditText)findViewById(R.id.txt_g_rt_caption);
        txt_g_rtgs_bid = (EditText)findViewById(R.id.txt_g_rtgs_bid);
        txt_s_rtgs_caption = (EditText)findViewById(R.id.txt_s_rtgs_caption);
        txt_s_rtgs_bid = (EditText)findViewById(R.id.txt_s_rtgs_bid);
        txt_marque1=(EditText)findViewById(R.id.txt_marque1);
        txt_marque2=(EditText)findViewById(R.id.txt_marque2);
        // Loads the saved form at once. Volley calls getParams when it builds the body, so the
        // rates sent are the values the fields hold then, which is 0 if no rate has arrived yet.
        BadlaAPI("Get");
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BadlaFeeding.this);
                builder.setMessage("Do you want save?");
                builder.setTitle(null);
                builder.setCancelable(true);
                // Save only runs after the user confirms with Yes. No, back or a tap outside just
                // closes the dialog.
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                BadlaAPI("Save");
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Rates are fetched once here; later updates come only through the broadcast receiver.
        checkConnection();
        // The receiver stays registered until onBackPressed or onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("GPSLocationUpdates"));
    }
    /**
     * Receives rate lists as a Serializable ArrayList under ARRAYLIST inside the BUNDLE extra.
     * Items whose symbol is neither GLD nor SLR are skipped, and if a symbol repeats, the last
     * item wins. An empty list changes nothing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle args = intent.getBundleExtra("BUNDLE");
            ArrayList<Get_Rate.Rate_Value> rates = (ArrayList<Get_Rate.Rate_Value>) args.getSerializable("ARRAYLIST");
            if(rates.size()!=0) {
                for(int i=0;i<rates.size();i++)
                {
                    Get_Rate.Rate_Value list_Rate=rates.get(i);
                    String symbol=list_Rate.getSymbol();
                    if(symbol.equals("GLD")) {
                        String str_goldask = list_Rate.getAsk();
                        // The literal string "null" is treated like a missing value. An ask with
                        // decimals such as "71234.5" is rounded, to 71235.
                        if (str_goldask != null && !str_goldask.isEmpty() && !str_goldask.equals("null")) {
                            int_pmcxgold = (int) Math.round(Double.parseDouble(str_goldask));
                        } else {
                            int_pmcxgold = 0;
                        }
                    }
                    else if(symbol.equals("SLR")){
                        String str_silverask = list_Rate.getAsk();
                        if (str_silverask != null && !str_silverask.isEmpty() && !str_silverask.equals("null")) {
                            int_pmcxsilver = (int) Math.round(Double.parseDouble(str_silverask));
                        } else {
                            int_pmcxsilver = 0;
                        }
                    }
                    counterm=2;
                }
            }
        }
    };
    /**
     * Counts a network that is still connecting as online, so a rate call started on that basis
     * may still end in onFailure.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



    /**
     * When offline only a toast is shown, and the rates keep their last values (0 at start) until
     * a broadcast arrives.
     */
    public void checkConnection(){
        if(isOnline())
        {CurrentrateAPI();
        }
        else
            Toast.makeText(this,"You are not connected to Internet", Toast.LENGTH_SHORT).show();

    }
    /**
     * Asks the rate service for jsonBraveLia.aspx and applies the same GLD and SLR rules as the
     * receiver. The call is enqueued, so this returns at once, and the fields change later in
     * onResponse or stay as they were on failure.
     */
    private void CurrentrateAPI() {
        myList = new ArrayList<>();
        try {
            aPiInterface_M = APIClient.getApiClient_M().create(APiInterface.class);
            Call<Get_Rate> call = aPiInterface_M.getRates("jsonBraveLia.aspx");
            call.enqueue(new Callback<Get_Rate>() {
                @Override
                public void onResponse(Call<Get_Rate> call, retrofit2.Response<Get_Rate> response) {

                    Get_Rate rates = response.body();
                    try {
                        // A null body or a bad ask lands in the catch below. The loop stops there,
                        // so symbols after the failing item keep their earlier values, and the
                        // error is shown in a toast.
                        myList=rates.item;
                        // An empty item list leaves both rates as they were and only shows a
                        // toast.
                        if (myList.size() != 0) {
                            for(int i=0;i<myList.size();i++) {
                                Get_Rate.Rate_Value list_Rate = myList.get(i);
                                String symbol= list_Rate.getSymbol();
                                if(symbol.equals("GLD")) {
                                    String str_goldask = list_Rate.getAsk();
                                    if (str_goldask != null && !str_goldask.isEmpty() && !str_goldask.equals("null")) {
                                        int_pmcxgold = (int) Math.round(Double.parseDouble(str_goldask));
                                    } else {
                                        int_pmcxgold = 0;
                                    }
                                }
                                else if(symbol.equals("SLR")){
                                    String str_silverask = list_Rate.getAsk();
                                    if (str_silverask != null && !str_silverask.isEmpty() && !str_silverask.equals("null")) {
                                        int_pmcxsilver = (int) Math.round(Double.parseDouble(str_silverask));
                                    } else {
                                        int_pmcxsilver = 0;
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(BadlaFeeding.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(BadlaFeeding.this, "" + ex, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Get_Rate> call, Throwable t) {
                    Toast.makeText(BadlaFeeding.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }

            });
        } catch (Exception e) {

        }
    }
    /**
     * Posts the whole form with the given action and fills the form from the JSON reply. The
     * dialog is cancelable, so the user can close it while the request keeps running.
     */
    private void BadlaAPI(final String action) {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest stringrequest = new StringRequest(Request.Method.POST, WebServices.MCX_BADLA, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdialog.dismiss();

                try {
                    // getString throws for any missing key. Fields set before that key keep the
                    // new text, the rest keep their old text, and only a stack trace is printed. A
                    // missing success or message key changes nothing.
                    JSONObject obj=new JSONObject(response);
                    String statuscode=obj.getString("success");
                    String statusmsg=obj.getString("message");
                    txt_marque1.setText(obj.getString("marquee1"));
                    txt_marque2.setText(obj.getString("marquee2"));
                    txt_g_caption.setText(obj.getString("goldcation"));
                    txt_s_caption.setText(obj.getString("silvercation"));
                    txt_g_rt_caption.setText(obj.getString("g_rtgs_cap"));
                    txt_s_rtgs_caption.setText(obj.getString("s_rtgs_cap"));

                    // Bids are refilled only for a Get whose success is not 0. After Save, the
                    // typed bids stay and the server message is shown instead. Example: a Get with
                    // success 0 refreshes captions and marquees, shows the message and keeps the
                    // bids.
                    if(action.equals("Save") || statuscode.equals("0"))
                    {
                        comserv.UserAlert(BadlaFeeding.this,statusmsg,"");
                    }
                    else
                    {
                        txt_gbid.setText(obj.getString("gbadla"));
                        txt_sbid.setText(obj.getString("sbadla"));
                        txt_g_rtgs_bid.setText(obj.getString("gbadla_rtgs"));
                        txt_s_rtgs_bid.setText(obj.getString("sbadla_rtgs"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the dialog and shows the error.
                pdialog.dismiss();
                Toast.makeText(BadlaFeeding.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // All thirteen values are sent for both actions, and action tells Get from Save.
                // Rates go as whole numbers, so a gold ask of 71234.5 is sent as 71235.
                Map<String, String> params = new HashMap<>();
                params.put("gbadla", txt_gbid.getText().toString());
                params.put("sbadla", txt_sbid.getText().toString());
                params.put("goldcation", txt_g_caption.getText().toString());
                params.put("silvercation", txt_s_caption.getText().toString());
                params.put("goldmcx", String.valueOf(int_pmcxgold));
                params.put("silvermcx", String.valueOf(int_pmcxsilver));
                params.put("action", action);
                params.put("g_rtgs_cap", txt_g_rt_caption.getText().toString());
                params.put("s_rtgs_cap", txt_s_rtgs_caption.getText().toString());
                params.put("gbadla_rtgs", txt_g_rtgs_bid.getText().toString());
                params.put("sbadla_rtgs", txt_s_rtgs_bid.getText().toString());
                params.put("marquee1",txt_marque1.getText().toString());
                params.put("marquee2",txt_marque2.getText().toString());
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.get(this);
        // 10 s timeout with one retry. On retry Volley adds the timeout times the 1.0 multiplier,
        // so the second try waits 20 s.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        queue.add(stringrequest);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Routes the toolbar up arrow through onBackPressed, so the receiver is unregistered on
        // that path too.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this,TheService.class);
        stopService(intent);
        // Also runs after onBackPressed has already unregistered the receiver;
        // LocalBroadcastManager ignores a receiver that is no longer registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unregistering here stops rate updates before the default back handling finishes the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        Intent intent = new Intent(this,MainActivity.class);
        stopService(intent);
        super.onBackPressed();
    }
}
