/*
 * Shows the company's bank details (up to two accounts, plus GSTIN and UPI) loaded from a server,
 * and lets an "Admin" user edit and save them. onCreate binds the views, reads the user category
 * from the "MyPref" preferences and calls GET_BANKDETAIL, which POSTs to the server and fills the
 * labels with prefixed text, hiding cards whose key field is empty. The Admin-only add menu item
 * opens AlertViewbank, which strips those prefixes back off to prefill an edit dialog. Its OK
 * button calls Save_itemAPI, which POSTs the values and, on success, reloads through
 * GET_BANKDETAIL. Both requests use a local host taken from the preference "ip" when "ECAT_TYPE"
 * is "2", and a WebServices constant otherwise.
 */
package com.bravelia.diajewels.BankDetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.Comserv.Comserv;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDetail extends AppCompatActivity {
    /**
     * Read throughout the activity for category, ECAT_TYPE, ip and the other connection settings
     * sent in requests.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Each request method assigns a new dialog here, and that request's callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    ProgressDialog pdialog;
    /**
     * category gates the admin menu item; qrcode and qrcode2 stay null until a successful load and
     * are the values the QR buttons pass on.
     */
    String category,qrcode,qrcode2;
    /**
     * Fields without a suffix belong to the first account, plus GSTIN and UPI; the "2" fields
     * belong to the second account. btn_qrcode and btn_qrcode2 are TextViews used as buttons.
     */
    TextView txt_accname,txt_accnumber,txt_bankname,txt_branchname, txt_ifsc,txt_gsting,txt_upi,
            txt_accname2,txt_accnumber2,txt_bankname2,txt_branchname2, txt_ifsc2,btn_qrcode,btn_qrcode2;
/**
 * linear1 is the first account's card, linear2 the second's and linear3 the UPI card; each is
 * hidden when its key value comes back empty.
 */
CardView linear1,linear2,linear3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        Context context = getApplicationContext();
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Read only once here, so onCreateOptionsMenu sees the category as it was when the
        // activity opened; an empty default counts as non-admin.
        category = pref.getString("category", "");
        txt_accname = (TextView) findViewById(R.id.txt_accname);
        txt_accnumber = (TextView) findViewById(R.id.txt_accnumber);
        txt_bankname = (TextView) findViewById(R.id.txt_bankname);
        txt_branchname = (TextView) findViewById(R.id.txt_branchname);
        txt_ifsc = (TextView) findViewById(R.id.txt_ifsc);
        txt_gsting = (TextView) findViewById(R.id.txt_gsting);
        txt_upi = (TextView) findViewById(R.id.txt_upi);
        linear1 = (CardView) findViewById(R.id.linear1);
        linear2 = (CardView) findViewById(R.id.linear2);
        linear3 = (CardView) findViewById(R.id.linear3);
        btn_qrcode = (TextView) findViewById(R.id.btn_qrcode);
        btn_qrcode2 = (TextView) findViewById(R.id.btn_qrcode2);

        txt_accname2 = (TextView) findViewById(R.id.txt_accname2);
        txt_accnumber2 = (TextView) findViewById(R.id.txt_accnumber2);
        txt_bankname2 = (TextView) findViewById(R.id.txt_bankname2);
        txt_branchname2 = (TextView) findViewById(R.id.txt_branchname2);
        txt_ifsc2 = (TextView) findViewById(R.id.txt_ifsc2);

        // The load starts before the click listeners exist; a QR tap before the response arrives
        // passes a null extra.
        GET_BANKDETAIL();
        ClickView();

    }


    /**
     * Both listeners read the qrcode field at click time, so they pass whatever the most recent
     * successful load stored.
     */
    private void ClickView() {
        btn_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankDetail.this, ImagezoomActivity.class);
                intent.putExtra("designno", qrcode);
                startActivity(intent);
            }
        });
        btn_qrcode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankDetail.this, ImagezoomActivity.class);
                intent.putExtra("designno", qrcode2);
                startActivity(intent);
            }
        });
    }

    private void GET_BANKDETAIL() {
        pdialog = new ProgressDialog(BankDetail.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        String server_url;
        if (pref.getString("ECAT_TYPE", "").equals("2")) {//local
            server_url = "http://" + pref.getString("ip", "") + "/diajewels/get_company_details.php";
        } else {
            server_url = WebServices.GET_COMPANY_DETAILS;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, server_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes whether parsing succeeds
                        // or throws.
                        pdialog.dismiss();
                        try {

                            // Any missing key makes getString throw into the catch below; views
                            // filled before that key keep their new text and later ones keep their
                            // old text.
                            JSONObject jobj = new JSONObject(response);
                            // The status is compared as text, and getString turns a numeric 1 into
                            // "1", so either form passes.
                            String success = jobj.getString("success");
                            String message = jobj.getString("message");
                            if (success.equals("1")) {
                                qrcode = jobj.getString("qrcode");
                                qrcode2 = jobj.getString("qrcode2");
                                // These lines only ever set GONE; no branch in this class makes
                                // the QR buttons visible again once hidden.
                                if (qrcode.isEmpty()){btn_qrcode.setVisibility(View.GONE);}
                                if (qrcode2.isEmpty()){btn_qrcode2.setVisibility(View.GONE);}
                                // The account name is shown without a prefix, so AlertViewbank
                                // copies it back unchanged.
                                txt_accname.setText(jobj.getString("accname"));
                                // An empty account number hides the whole first-account card; the
                                // bank, branch and IFSC lines inside it are still written but not
                                // seen.
                                if (jobj.getString("accno").isEmpty()) {
                                    txt_accnumber.setText("");
                                    linear1.setVisibility(View.GONE);

                                } else {
                                    linear1.setVisibility(View.VISIBLE);
                                    txt_accnumber.setText("A/C - " + jobj.getString("accno"));
                                }
                                // The prefix is added only to non-empty values. AlertViewbank
                                // removes these exact strings, so a wording change here must be
                                // made there too.
                                if (jobj.getString("bankname").isEmpty()) {
                                    txt_bankname.setText("");
                                } else {
                                    txt_bankname.setText("Bank Name - " + jobj.getString("bankname"));
                                }
                                if (jobj.getString("branch").isEmpty()) {
                                    txt_branchname.setText("");
                                } else {
                                    txt_branchname.setText("Branch Name - " + jobj.getString("branch"));
                                }
                                if (jobj.getString("ifsc").isEmpty()) {
                                    txt_ifsc.setText("");
                                } else {
                                    txt_ifsc.setText("IFSC - " + jobj.getString("ifsc"));
                                }
                                // GSTIN hides only its own text view, not a card.
                                if (jobj.getString("gstin").isEmpty()) {
                                    txt_gsting.setText("");
                                    txt_gsting.setVisibility(View.GONE);
                                } else {
                                    txt_gsting.setVisibility(View.VISIBLE);
                                    txt_gsting.setText("GSTIN - " + jobj.getString("gstin"));
                                }
                                // UPI visibility is tied to card linear3.
                                if (jobj.getString("upi").isEmpty()) {
                                    txt_upi.setText("");
                                    linear3.setVisibility(View.GONE);
                                } else {
                                    linear3.setVisibility(View.VISIBLE);
                                    txt_upi.setText("UPI - " + jobj.getString("upi"));
                                }

                                // The second account follows the same rules, with accno2 deciding
                                // whether card linear2 is shown.
                                txt_accname2.setText(jobj.getString("accname2"));
                                if (jobj.getString("accno2").isEmpty()) {
                                    txt_accnumber2.setText("");
                                    linear2.setVisibility(View.GONE);

                                } else {
                                    linear2.setVisibility(View.VISIBLE);
                                    txt_accnumber2.setText("A/C - " + jobj.getString("accno2"));
                                }
                                if (jobj.getString("bankname2").isEmpty()) {
                                    txt_bankname2.setText("");
                                } else {
                                    txt_bankname2.setText("Bank Name - " + jobj.getString("bankname2"));
                                }
                                if (jobj.getString("branch2").isEmpty()) {
                                    txt_branchname2.setText("");
                                } else {
                                    txt_branchname2.setText("Branch Name - " + jobj.getString("branch2"));
                                }
                                if (jobj.getString("ifsc2").isEmpty()) {
                                    txt_ifsc2.setText("");
                                } else {
                                    txt_ifsc2.setText("IFSC - " + jobj.getString("ifsc2"));
                                }


                            } else {//fail

                                // For any status other than "1", the server's message is shown in
                                // a dialog whose OK button just cancels it.
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(BankDetail.this);
                                builder.setTitle(null)
                                        .setMessage(message)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();

                                            }
                                        })
                                        .show();

                            }


                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends here, and the exception text is
                            // shown as a toast.
                            e.printStackTrace();
                            Toast.makeText(BankDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network errors and timeouts once retries run out; the toast shows the
                // VolleyError's string form.
                pdialog.dismiss();
                Toast.makeText(BankDetail.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String app_type = pref.getString("ECAT_TYPE", "");
                params.put("apptype", app_type);
                if (app_type.equals("1")) {
                    String ip = pref.getString("ip", "");
                    String db = pref.getString("db", "");
                    String ipusername = pref.getString("ipusername", "");
                    String pwd = pref.getString("pswd", "");
                    String ftppath = pref.getString("ftppath", "");
                    params.put("ip", ip);
                    params.put("ipusername", ipusername);
                    params.put("password", pwd);
                    params.put("dbname", db);
                    params.put("ftppath", ftppath);
                }

                return params;
            }

        };

        RequestQueue requestQueue = AppRequestQueue.get(this);
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the edit dialog from the popup layout and prefills its twelve fields from the values
     * currently on screen.
     */
    private void AlertViewbank() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BankDetail.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_bankdetail, null);
        builder.setView(view);
        // builder.show() already displays the dialog; the later ad_show.show() call targets this
        // same dialog after its fields are filled.
        final AlertDialog ad_show = builder.show();

        Button btnok = (Button) view.findViewById(R.id.btn_apply);
        final EditText et_accname = (EditText) view.findViewById(R.id.et_accname);
        final EditText et_accnumber = (EditText) view.findViewById(R.id.et_accnumber);
        final EditText et_bankname = (EditText) view.findViewById(R.id.et_bankname);
        final EditText et_branchname = (EditText) view.findViewById(R.id.et_branchname);
        final EditText et_ifsc = (EditText) view.findViewById(R.id.et_ifsc);
        final EditText et_gsting = (EditText) view.findViewById(R.id.et_gsting);
        final EditText et_upi = (EditText) view.findViewById(R.id.et_upi);
        final EditText et_accname2 = (EditText) view.findViewById(R.id.et_accname2);
        final EditText et_accnumber2 = (EditText) view.findViewById(R.id.et_accnumber2);
        final EditText et_bankname2 = (EditText) view.findViewById(R.id.et_bankname2);
        final EditText et_branchname2 = (EditText) view.findViewById(R.id.et_branchname2);
        final EditText et_ifsc2 = (EditText) view.findViewById(R.id.et_ifsc2);

        // Values come from the text views, not from the last response, so the prefill matches
        // exactly what is displayed, including values inside hidden cards.
        String s_accname = txt_accname.getText().toString();
        String s_aanumber = txt_accnumber.getText().toString();
        String s_bankname = txt_bankname.getText().toString();
        String s_branch = txt_branchname.getText().toString();
        String s_ifsc = txt_ifsc.getText().toString();
        String s_gstin = txt_gsting.getText().toString();
        String s_upi = txt_upi.getText().toString();
        String s_accname2 = txt_accname2.getText().toString();
        String s_aanumber2 = txt_accnumber2.getText().toString();
        String s_bankname2 = txt_bankname2.getText().toString();
        String s_branchname2 = txt_branchname2.getText().toString();
        String s_ifsc2 = txt_ifsc2.getText().toString();

        // Removes the display prefixes, for example "A/C - 1234" becomes "1234". A field left
        // empty on load stays empty. replace removes every occurrence of the prefix, not just a
        // leading one.
        s_aanumber = s_aanumber.replace("A/C - ", "");
        s_bankname = s_bankname.replace("Bank Name - ", "");
        s_branch = s_branch.replace("Branch Name - ", "");
        s_ifsc = s_ifsc.replace("IFSC - ", "");
        s_gstin = s_gstin.replace("GSTIN - ", "");
        s_upi = s_upi.replace("UPI - ", "");
        s_aanumber2 = s_aanumber2.replace("A/C - ", "");
        s_bankname2 = s_bankname2.replace("Bank Name - ", "");
        s_branchname2 = s_branchname2.replace("Branch Name - ", "");
        s_ifsc2 = s_ifsc2.replace("IFSC - ", "");

        et_accname.setText(s_accname);
        et_accnumber.setText(s_aanumber);
        et_bankname.setText(s_bankname);
        et_branchname.setText(s_branch);
        et_ifsc.setText(s_ifsc);
        et_gsting.setText(s_gstin);
        et_upi.setText(s_upi);
        et_accname2.setText(s_accname2);
        et_accnumber2.setText(s_aanumber2);
        et_bankname2.setText(s_bankname2);
        et_branchname2.setText(s_branchname2);
        et_ifsc2.setText(s_ifsc2);

        ad_show.show();

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //save here
                ad_show.dismiss();
                // The dialog closes before the request starts. The arguments must follow
                // Save_itemAPI's parameter order, which this list matches field by field.
                Save_itemAPI(et_accname.getText().toString(),
                        et_accnumber.getText().toString(),
                        et_bankname.getText().toString(),
                        et_branchname.getText().toString(),
                        et_ifsc.getText().toString(),
                        et_gsting.getText().toString(),
                        et_upi.getText().toString(),
                        et_accname2.getText().toString(),
                        et_accnumber2.getText().toString(),
                        et_bankname2.getText().toString(),
                        et_branchname2.getText().toString(),
                        et_ifsc2.getText().toString()
                );
            }


        });

        // Cancel only closes the dialog; no request is sent.
        Button btn_cancel = (Button) view.findViewById(R.id.btncancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad_show.dismiss();
            }
        });
    }

    /**
     * POSTs the twelve edited values plus apptype. On success it reloads from the server rather
     * than writing the inputs straight into the views.
     */
    private void Save_itemAPI(final String s_accname, final String s_aanumber, final String s_bankname, final String s_branch, final String s_ifsc, final String s_gstin,
                              final String s_upi, final String s_accname2, final String s_aanumber2, final String s_bankname2, final String s_branchname2, final String s_ifsc2) {
        pdialog = new ProgressDialog(BankDetail.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        String server_url;
        if (pref.getString("ECAT_TYPE", "").equals("2")) {//local
            // Same local-host rule as the load, but it targets the save script.
            server_url = "http://" + pref.getString("ip", null) + "/diajewels/save_company.php";
        } else {
            server_url = WebServices.SAVE_COMPANY_DETAIL;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, server_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String success = jobj.getString("success");
                            // A successful save re-runs GET_BANKDETAIL, which opens a new progress
                            // dialog and refreshes every view from what the server now holds.
                            if (success.equals("1")) {
                                GET_BANKDETAIL();

                            } else {
                                // message is read only on failure; if it is absent, the
                                // JSONException path shows the exception text instead.
                                String message = jobj.getString("message");
                                Toast.makeText(BankDetail.this, message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BankDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                // Network failures are reported through Comserv.UserAlert with the error's message
                // and an "Error!!!" title, rather than a toast as in the load.
                Comserv comserv = new Comserv();
                comserv.UserAlert(BankDetail.this, error.getMessage(), "Error!!!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the load, no connection settings are sent here, even when apptype is "1".
                Map<String, String> params = new HashMap<>();
                params.put("apptype", pref.getString("ECAT_TYPE", ""));
                params.put("accname", s_accname);
                // Request keys differ from the load response's keys: the number goes out as
                // "accnumber"/"accnumber2", while the load reads "accno"/"accno2".
                params.put("accnumber", s_aanumber);
                params.put("bankname", s_bankname);
                params.put("branch", s_branch);
                params.put("ifsc", s_ifsc);
                params.put("gstin", s_gstin);
                params.put("upi", s_upi);
                params.put("accname2", s_accname2);
                params.put("accnumber2", s_aanumber2);
                params.put("bankname2", s_bankname2);
                params.put("branch2", s_branchname2);
                params.put("ifsc2", s_ifsc2);
                return params;
            }

        };

        RequestQueue requestQueue = AppRequestQueue.get(BankDetail.this);
        // Same 10000 ms per-attempt timeout and default retry settings as the load request.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is always hidden. The add item, the only way to reach the edit dialog,
        // shows only when category is exactly "Admin" (case-sensitive).
        getMenuInflater().inflate(R.menu.menu_tag, menu);

        MenuItem menuItemsearch = menu.findItem(R.id.action_search);
        MenuItem menuItemsadd = menu.findItem(R.id.action_add);
        menuItemsearch.setVisible(false);
        if (category.equals("Admin")) {
            menuItemsadd.setVisible(true);
        } else {
            menuItemsadd.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the edit dialog. Other items fall through to the default handling.
        if (id == R.id.action_add) {
            AlertViewbank();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow enabled in onCreate acts the same as the back button.
        onBackPressed();
        return true;
    }


}
