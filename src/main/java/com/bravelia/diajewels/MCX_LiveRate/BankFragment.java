/*
 * Shows up to two sets of company bank details, plus GSTIN, UPI and two QR-code buttons, fetched
 * once each time the view is created. initview reads "MyPref" (filled at login), binds the views,
 * starts GET_BANKDETAIL and then attaches the QR button listeners. Volley delivers its reply later
 * on the main thread, so the listeners are in place before any reply lands. The stored ECAT_TYPE
 * chooses both the endpoint and the POST body. On a success reply each value is shown with a label
 * or blanked, cards are hidden for empty account numbers or UPI, and the QR values are kept for
 * the buttons.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankFragment extends Fragment {

    View root;
    Context context;
    String category;
    ProgressDialog pdialog;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Set only by a success reply; a tap on a QR button before then sends a null "designno" extra.
     */
    String qrcode,qrcode2;

    TextView txt_accname, txt_accnumber, txt_bankname, txt_branchname, txt_ifsc, txt_gsting, txt_upi;
    TextView txt_accname2, txt_accnumber2, txt_bankname2, txt_branchname2, txt_ifsc2;
    TextView btn_qrcode,btn_qrcode2;
    /**
     * linear1 is hidden by an empty accno, linear2 by an empty accno2, and linear3 by an empty
     * upi.
     */
    CardView linear1, linear2, linear3;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_bank, container, false);

        // Captured once and used by the request listeners for dialogs and toasts.
        context = this.getContext();

        initview();

        return root;
    }

    /**
     * Must run after root is inflated, since every lookup searches root.
     */
    private void initview() {
        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        category = pref.getString("category", "");

        txt_accname = (TextView) root.findViewById(R.id.txt_accname);
        txt_accnumber = (TextView) root.findViewById(R.id.txt_accnumber);
        txt_bankname = (TextView) root.findViewById(R.id.txt_bankname);
        txt_branchname = (TextView) root.findViewById(R.id.txt_branchname);
        txt_ifsc = (TextView) root.findViewById(R.id.txt_ifsc);
        txt_gsting = (TextView) root.findViewById(R.id.txt_gsting);
        txt_upi = (TextView) root.findViewById(R.id.txt_upi);

        linear1 = (CardView) root.findViewById(R.id.linear1);
        linear2 = (CardView) root.findViewById(R.id.linear2);
        linear3 = (CardView) root.findViewById(R.id.linear3);

        btn_qrcode = (TextView) root.findViewById(R.id.btn_qrcode);
        btn_qrcode2 = (TextView) root.findViewById(R.id.btn_qrcode2);

        txt_accname2 = (TextView) root.findViewById(R.id.txt_accname2);
        txt_accnumber2 = (TextView) root.findViewById(R.id.txt_accnumber2);
        txt_bankname2 = (TextView) root.findViewById(R.id.txt_bankname2);
        txt_branchname2 = (TextView) root.findViewById(R.id.txt_branchname2);
        txt_ifsc2 = (TextView) root.findViewById(R.id.txt_ifsc2);

        GET_BANKDETAIL();
        ClickView();
    }

    private void ClickView() {

        btn_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ImagezoomActivity.class);
                // Passes the stored QR value under the "designno" key, read at click time, so a
                // value set by a later reply is used.
                intent.putExtra("designno",qrcode);
                startActivity(intent);
            }
        });

        btn_qrcode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ImagezoomActivity.class);
                intent.putExtra("designno",qrcode2);
                startActivity(intent);
            }
        });
    }

    private void GET_BANKDETAIL() {

            pdialog = new ProgressDialog(context);
            pdialog.setCancelable(true);
            pdialog.setMessage("Loading...");
            pdialog.setIndeterminate(false);
            pdialog.show();

            String URL="";

            if(pref.getString("ECAT_TYPE","").equals("2")){
                URL = "http://"+pref.getString("ip","")+"/diajewels/get_company_details.php";
            }
            else{
                URL = WebServices.GET_COMPANY_DETAILS;

            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pdialog.dismiss();

                            try {
                                JSONObject obj = new JSONObject(response);
                                String success = obj.getString("success");
                                String message = obj.getString("message");

                                if (success.equals("1")) {

                                        // Both QR keys are required. If either is missing, the
                                        // exception fires before any view changes. The buttons are
                                        // only hidden here and never shown again, which is enough
                                        // because a new view starts them visible.
                                        qrcode = obj.getString("qrcode");
                                        qrcode2 = obj.getString("qrcode2");

                                        if(qrcode.isEmpty()){
                                            btn_qrcode.setVisibility(View.GONE);
                                        }

                                      if(qrcode2.isEmpty()){
                                          btn_qrcode2.setVisibility(View.GONE);
                                      }

                                        // The values are read one at a time while views are
                                        // updated, so a key missing part way leaves the earlier
                                        // views filled and the later ones unchanged. accname is
                                        // shown even when it is empty.
                                        txt_accname.setText(obj.getString("accname"));

                                        // An empty account number hides the whole first card. The
                                        // other first-set labels are only blanked, not hidden.
                                        if(obj.getString("accno").isEmpty()){
                                            txt_accnumber.setText("");
                                            linear1.setVisibility(View.GONE);
                                        }else{
                                            linear1.setVisibility(View.VISIBLE);
                                            txt_accnumber.setText("A/C - "+obj.getString("accno"));
                                        }

                                        if(obj.getString("bankname").isEmpty()){
                                            txt_bankname.setText("");
                                        }else{
                                            txt_bankname.setText("Bank Name - "+obj.getString("bankname"));
                                        }

                                        if(obj.getString("branch").isEmpty()){
                                            txt_branchname.setText("");
                                        }else{
                                        txt_branchname.setText("Branch Name - "+obj.getString("branch"));
                                        }

                                        if(obj.getString("ifsc").isEmpty()){
                                            txt_ifsc.setText("");
                                        }else{
                                        txt_ifsc.setText("IFSC - "+obj.getString("ifsc"));
                                        }

                                        // Unlike the account and UPI cases, an empty GSTIN hides
                                        // only its own text view, not a card.
                                        if (obj.getString("gstin").isEmpty()) {
                                            txt_gsting.setText("");
                                            txt_gsting.setVisibility(View.GONE);
                                        } else {
                                            txt_gsting.setVisibility(View.VISIBLE);
                                            txt_gsting.setText("GSTIN - " + obj.getString("gstin"));
                                        }

                                        if(obj.getString("upi").isEmpty()) {
                                            txt_upi.setText("");
                                            linear3.setVisibility(View.GONE);
                                        }else {
                                            linear3.setVisibility(View.VISIBLE);
                                        txt_upi.setText("UPI - "+obj.getString("upi"));
                                        }

                                    // The second account repeats the first account's rules, with
                                    // no GSTIN or UPI of its own.
                                    txt_accname2.setText(obj.getString("accname2"));

                                    if(obj.getString("accno2").isEmpty()){
                                        txt_accnumber2.setText("");
                                        linear2.setVisibility(View.GONE);
                                    }else{
                                        linear2.setVisibility(View.VISIBLE);
                                        txt_accnumber2.setText("A/C - "+obj.getString("accno2"));
                                    }

                                    if(obj.getString("bankname2").isEmpty()){
                                        txt_bankname2.setText("");
                                    }else{
                                        txt_bankname2.setText("Bank Name - "+obj.getString("bankname2"));
                                    }

                                    if(obj.getString("branch2").isEmpty()){
                                        txt_branchname2.setText("");
                                    }else{
                                        txt_branchname2.setText("Branch Name - "+obj.getString("branch2"));
                                    }

                                    if(obj.getString("ifsc2").isEmpty()){
                                        txt_ifsc2.setText("");
                                    }else {
                                        txt_ifsc2.setText("IFSC - " + obj.getString("ifsc2"));
                                    }

                                } else {
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                                    // A null title leaves the alert with no title bar, so only the
                                    // server message and OK show.
                                    builder2.setTitle(null);
                                    builder2.setMessage(message)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    builder2.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pdialog.dismiss();
                            Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // Read when Volley builds the body, so the ECAT_TYPE stored at send time is
                    // what the server gets.
                    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");

                    params.put("apptype", ECAT_TYPE);

                    // Only type "1" adds the five stored connection values; keys absent from prefs
                    // are sent as "". The stored "pswd" is sent as "password" and "db" as
                    // "dbname". Any other type sends only apptype.
                    if (ECAT_TYPE.equals("1")) {
                        String ip = pref.getString("ip", "");
                        String db = pref.getString("db", "");
                        String ipusername = pref.getString("ipusername", "");
                        String pswd = pref.getString("pswd", "");
                        String ftppath = pref.getString("ftppath", "");

                        params.put("ip", ip);
                        params.put("ipusername", ipusername);
                        params.put("password", pswd);
                        params.put("dbname", db);
                        params.put("ftppath", ftppath);

                    }
                    return params;
                }
            };

            RequestQueue queue = AppRequestQueue.get(context);
            // Same policy as the login request: 10000 ms, then one retry at 20000 ms before the
            // error toast.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1.0f));
            queue.add(stringRequest);

    }
}
