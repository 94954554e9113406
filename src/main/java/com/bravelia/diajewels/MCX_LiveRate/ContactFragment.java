/*
 * Shows a contact page filled from one POST to the contact-us web service. initview reads the
 * stored user category to decide whether the admin button that opens AddContactus is shown. It
 * then binds every widget and its dial handler before calling GET_DETAILS. The reply fills the
 * headings, four contact numbers and two address lines, and hides each row whose heading is empty.
 * Only after a successful reply are the three social buttons wired. A progress dialog covers the
 * request and is closed on success, on a parse failure and on a network error.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.ContactusActivity.AddContactus;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    /**
     * Inflated layout; initview looks every widget up in it, so it must be assigned before
     * initview runs.
     */
    View root;
    /**
     * Taken from getContext() in onCreateView and reused for preferences, the progress dialog, the
     * request queue and the intents started from click handlers.
     */
    Context context;
    LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4;
    ImageView btn_fb, btn_insta, btn_twitter;
    ImageButton left_item;
    TextView txt_number1, txt_number2, txt_number3, txt_number4, txt_number5, txt_number6, txt_number7,
            txt_number8, txt_branch, txt_address, txt_idesc, txt_idesc1, txt_idesc2, txt_idesc3;
    ProgressDialog pdialog;
    /**
     * Posted as the "type" form field; set in initview before GET_DETAILS builds the request.
     */
    String type;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String strcategory;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_contact, container, false);
        context = getContext();
        initview();
        return root;
    }

    private void initview() {
        type = "Contact us";
        // Only the "category" entry of the shared "MyPref" store is read here.
        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        strcategory = pref.getString("category", "");

        left_item = root.findViewById(R.id.left_item);
        // An exact, case-sensitive match on "Admin" shows the add button; the default empty
        // string, or any other value, hides it.
        if (strcategory.equals("Admin")) {
            left_item.setVisibility(View.VISIBLE);
        }else {
            left_item.setVisibility(View.GONE);
        }

        left_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddContactus.class);
                startActivity(intent);
            }
        });

        txt_number1 = root.findViewById(R.id.txt_number1);
        txt_number2 = root.findViewById(R.id.txt_number2);
        txt_number3 = root.findViewById(R.id.txt_number3);
        txt_number4 = root.findViewById(R.id.txt_number4);
        txt_number5 = root.findViewById(R.id.txt_number5);
        txt_number6 = root.findViewById(R.id.txt_number6);
        txt_number7 = root.findViewById(R.id.txt_number7);
        txt_number8 = root.findViewById(R.id.txt_number8);

        txt_branch = root.findViewById(R.id.txt_branch);
        txt_address = root.findViewById(R.id.txt_address);
        txt_idesc = root.findViewById(R.id.txt_idesc);
        txt_idesc1 = root.findViewById(R.id.txt_idesc1);
        txt_idesc2 = root.findViewById(R.id.txt_idesc2);
        txt_idesc3 = root.findViewById(R.id.txt_idesc3);

        linearLayout1 = root.findViewById(R.id.linearLayout1);
        linearLayout2 = root.findViewById(R.id.linearLayout2);
        linearLayout3 = root.findViewById(R.id.linearLayout3);
        linearLayout4 = root.findViewById(R.id.linearLayout4);

        btn_fb = root.findViewById(R.id.btn_fb);
        btn_twitter = root.findViewById(R.id.btn_twitter);
        btn_insta = root.findViewById(R.id.btn_insta);

        // Each number view reads its own text at tap time, so a number written later by
        // GET_DETAILS is the one used. ACTION_DIAL opens the dialer with "tel:" plus that text
        // filled in, without placing the call.
        txt_number1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number1.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number2.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number3.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number4.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number5.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number6.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number7.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        txt_number8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = txt_number8.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNo));
                startActivity(intent);
            }
        });
        // Called last, after every view field is bound, because the reply handler writes to those
        // fields.
        GET_DETAILS();
    }


    /**
     * Shows a cancelable progress dialog, then posts the type field to MENU_CONTACTUS through the
     * app's shared queue. Volley delivers the reply or error to the listeners on the main thread,
     * where they may touch views.
     */
    private void GET_DETAILS() {
        pdialog = new ProgressDialog(context);
        // Cancelable, so the user can back out of the dialog; the request keeps running and its
        // reply is still applied.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        StringRequest createRequest = new StringRequest(com.android.volley.Request.Method.POST, WebServices.MENU_CONTACTUS, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Only "1" counts as success; any other value leaves every view as it was but
                    // still closes the dialog below.
                    String status = jsonResponse.getString("success");
                    if (status.equals("1")) {
                        // getString throws JSONException for a missing key. All thirteen reads
                        // happen before any view is changed, so a reply lacking even one field
                        // changes nothing on screen.
                        String head1 = jsonResponse.getString("head1");
                        String contact1 = jsonResponse.getString("contact1");
                        String head2 = jsonResponse.getString("head2");
                        String contact2 = jsonResponse.getString("contact2");
                        String head3 = jsonResponse.getString("head3");
                        String contact3 = jsonResponse.getString("contact3");
                        String head4 = jsonResponse.getString("head4");
                        String contact4 = jsonResponse.getString("contact4");
                        String address = jsonResponse.getString("address");
                        String address1 = jsonResponse.getString("address1");
                        String fb = jsonResponse.getString("fb");
                        String insta = jsonResponse.getString("insta");
                        String twitter = jsonResponse.getString("twitter");

                        // An empty heading hides its whole row. Rows are only hidden here, never
                        // shown again, so a hidden row stays gone for the life of this view.
                        if (head4.length() == 0) {
                            linearLayout4.setVisibility(View.GONE);
                        }
                        if (head3.length() == 0) {
                            linearLayout3.setVisibility(View.GONE);
                        }
                        if (head2.length() == 0) {
                            linearLayout2.setVisibility(View.GONE);
                        }
                        if (head1.length() == 0) {
                            linearLayout1.setVisibility(View.GONE);
                        }

                        // The four contacts go to number views 1, 4, 5 and 7; for example,
                        // contact2 lands in txt_number4. The other number views keep the layout's
                        // text, address fills txt_address and address1 fills txt_branch.
                        txt_number1.setText(contact1);
                        txt_number4.setText(contact2);
                        txt_number5.setText(contact3);
                        txt_number7.setText(contact4);
                        txt_address.setText(address);
                        txt_branch.setText(address1);
                        txt_idesc.setText(head1);
                        txt_idesc1.setText(head2);
                        txt_idesc2.setText(head3);
                        txt_idesc3.setText(head4);

                        // Handlers are attached only after a successful reply, so tapping a social
                        // button before that, or after a failure, does nothing. An empty link is
                        // ignored; anything else is parsed as a URI and opened with ACTION_VIEW.
                        btn_fb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!fb.isEmpty()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb));
                                    startActivity(intent);
                                }
                            }
                        });
                        btn_twitter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!twitter.isEmpty()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter));
                                    startActivity(intent);
                                }
                            }
                        });
                        btn_insta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!insta.isEmpty()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(insta));
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                    pdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on the success path and after a caught JSONException, so the dialog
                // closes even when the reply cannot be parsed.
                pdialog.dismiss();
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or HTTP error only closes the dialog; every view keeps its layout
                // defaults.
                pdialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Add the parameters
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded in the POST body.
                params.put("type", type);

                return params;
            }

        };

        // The app's one request queue takes the request.
        RequestQueue requestQueue = AppRequestQueue.get(context);
        // Each attempt waits 10 s (10000 ms) before timing out; the retry count and backoff
        // multiplier are Volley's defaults.
        createRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(createRequest);
    }


}
