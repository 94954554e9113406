/*
 * Shows the details of one customer demand, chosen by the demid extra, and passes its item and
 * range values on to ProductList. onCreate reads the extras, binds the views and calls data, which
 * fetches the demand with a GET and fills the views when the reply arrives. The reply also sets
 * the ino, wtt, wtf, amtt and amtf fields that the OK button sends, so pressing OK before the
 * reply puts null in those extras.
 */
package com.bravelia.diajewels.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.MultiSelectionSpinner;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.Retrofit_Classes.APiInterface;
import com.bravelia.diajewels.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandCustomerForm extends AppCompatActivity {
    TextView txt_name,txt_item,txt_category,txt_remark,txt_hr,txt_wtt,txt_wtf,
            txt_Amtt,txt_Amtf,txt_dt,txt_df;
    /**
     * ino, wtt, wtf, amtt and amtf stay null until data gets a reply; id and mobile come from the
     * launching intent.
     */
    String id,wtf,wtt,amtt,amtf,ino,mobile;
    MultiSelectionSpinner spinner_category,spinner_item;
    ProgressDialog pdialog;
    Button btnOk;
    APiInterface apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        Intent i = getIntent();
        id = i.getStringExtra("demid");
        mobile = i.getStringExtra("mobile");
        txt_Amtf = (TextView) findViewById(R.id.txt_amount_from);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_item = (TextView) findViewById(R.id.txt_item);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_hr = (TextView) findViewById(R.id.txt_hour);
        txt_wtt = (TextView) findViewById(R.id.txt_weight_to);
        txt_wtf = (TextView) findViewById(R.id.txt_weight_from);
        txt_Amtt = (TextView) findViewById(R.id.txt_amount_to);
        txt_dt = (TextView) findViewById(R.id.txt_date_to);
        txt_df = (TextView) findViewById(R.id.txt_date_from);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards id and mobile unchanged and marks the launch with act set to
                        // form.
                        Intent i1 = new Intent(DemandCustomerForm.this, ProductList.class);
                        i1.putExtra("ino", ino);
                        i1.putExtra("wtt", wtt);
                        i1.putExtra("wtf", wtf);
                        i1.putExtra("amtf", amtf);
                        i1.putExtra("amtt", amtt);
                        i1.putExtra("id", id);
                        i1.putExtra("act", "form");
                        i1.putExtra("mobile", mobile);
                        startActivity(i1);
                    }
                }
        );
        data();
    }

    /**
     * demid goes into the query string as given. Volley sends no body with a GET, so the empty map
     * below adds nothing.
     */
    public void data() {
        RequestQueue requestQueue = AppRequestQueue.get(getApplicationContext());
        String URL = WebServices.SERVER_URL+"/fcustomer.php?demid=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing key throws: views set before it keep the new text, the
                            // rest stay unchanged, and the message is shown in a toast.
                            JSONObject j = new JSONObject(response);
                            JSONArray customers= j.getJSONArray("customer");
                            // Each entry overwrites the views and fields, so with several
                            // customers the last one is shown. An empty array leaves everything
                            // unset.
                            for (int i = 0; i < customers.length(); i++) {
                                JSONObject customer = customers.getJSONObject(i);
                                txt_Amtf.setText(customer.getString("amtf"));
                                txt_name.setText(customer.getString("username"));
                                txt_item.setText(customer.getString("ino"));
                                txt_hr.setText(customer.getString("hours"));
                                txt_wtt.setText(customer.getString("wtt"));
                                txt_wtf.setText(customer.getString("wtf"));
                                txt_Amtt.setText(customer.getString("amtt"));
                                txt_dt.setText(customer.getString("dtimet"));
                                txt_df.setText(customer.getString("dtimef"));
                                ino = customer.getString("ino");
                                wtt = customer.getString("wtt");
                                wtf = customer.getString("wtf");
                                amtt = customer.getString("amtt");
                                amtf = customer.getString("amtf");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DemandCustomerForm.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            // A network error is only logged, so the form stays empty and OK sends nulls.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 10 s timeout and one retry; with multiplier 1.0 Volley doubles the timeout, so the retry
        // waits 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }
}
