/*
 * Collects a user id and password, posts them to the login endpoint through the shared Volley
 * queue, and on a success reply saves the returned profile fields into the "MyPref" shared
 * preferences before opening MainActivity and closing itself. The button handler checks the input
 * first and builds the request only when both fields have text. The request reads the fields again
 * when Volley builds the body. Both listeners dismiss the progress dialog the request opened. A
 * reply whose success is not "1" shows the server's message in an alert, and an unparsable reply
 * shows the JSON error as a toast.
 */
package com.bravelia.diajewels.LoginActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUser extends AppCompatActivity {

    EditText login_emailid, login_password;
    Button loginBtn;
    /**
     * Created anew on each login attempt and dismissed by whichever listener fires, so it always
     * refers to the dialog of the latest request.
     */
    ProgressDialog pdialog;
    /**
     * Opened once in onCreate and shared with the response listener; nothing is written until a
     * success reply reaches apply().
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);

        // Creating the editor before any click means it already exists when onResponse runs;
        // BankFragment later reads this same "MyPref" file.
        editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();

        login_emailid=(EditText)findViewById(R.id.login_emailid);
        login_password=(EditText)findViewById(R.id.login_password);

        loginBtn=(Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order, so only the first empty field gets an error. Length is
                // tested on the raw text, so a field holding only spaces passes.
                if (login_emailid.getText().length() == 0) {

                    login_emailid.setError("Please enter user id");
                } else if (login_password.getText().length() == 0) {
                    login_password.setError("Please enter password");
                }
                else{
                    LoginApi();
                }
            }

            // Declared inside the anonymous click listener, so only onClick can reach it.
            private void LoginApi() {

                 pdialog = new ProgressDialog(LoginUser.this);
                 // A cancelable dialog can be closed with Back while the request is still pending;
                 // the listeners still call dismiss() when the reply or error arrives.
                 pdialog.setCancelable(true);
                 pdialog.setMessage("Loading...");
                 pdialog.setIndeterminate(false);
                 pdialog.show();

                // The anonymous subclass below overrides getParams, so Volley sends userid and
                // userpswd as the form body of this POST.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.LOGIN_AGENT,
                    new Response.Listener<String>() {
                         @Override
                         public void onResponse(String response) {
                             pdialog.dismiss();
                             try {
                                 JSONObject obj = new JSONObject(response);
                                 // getString throws JSONException for a missing key, so a reply
                                 // without success or message goes straight to the catch block.
                                 String success = obj.getString("success");
                                 String message = obj.getString("message");

                                 if (success.equals("1")) {
                                     // read only to require the field in the response
                                     obj.getString("refid");
                                     // Every field is read before any editor write, so if one key
                                     // is missing the exception fires first and nothing is saved
                                     // and no navigation happens.
                                     String loginid=obj.getString("loginid");
                                     String category=obj.getString("category");
                                     String userid=obj.getString("userid");
                                     String mobile=obj.getString("mobile");
                                     String username=obj.getString("username");
                                     String grade=obj.getString("grade");
                                     String rating=obj.getString("rating");
                                     String karigar=obj.getString("karigar");
                                     String staffcode=obj.getString("staffcode");
                                     String mdob=obj.getString("mdob");
                                     String spousename=obj.getString("spousename");
                                     String sdob=obj.getString("sdob");
                                     String anniversary=obj.getString("anniversary");
                                     String address=obj.getString("address");
                                     String profile=obj.getString("profile");
                                     String firmname=obj.getString("firmname");
                                     String landno=obj.getString("landno");
                                     String area=obj.getString("area");
                                     String closingdate=obj.getString("closingdate");

                                     editor.putString("userid",userid);
                                     // ECAT_TYPE comes from the app constant, not from the reply.
                                     // BankFragment branches on it: "2" builds an ip-based URL,
                                     // and "1" adds stored connection fields to the request.
                                     editor.putString("ECAT_TYPE",WebServices.APP_TYPE);
                                     editor.putString("mobile",mobile);
                                     editor.putString("loginid",loginid);
                                     editor.putString("category",category);
                                     editor.putString("username",username);
                                     editor.putString("grade",grade);
                                     editor.putString("rating",rating);
                                     editor.putString("karigar",karigar);
                                     editor.putString("staffcode",staffcode);
                                     editor.putString("mdob",mdob);
                                     editor.putString("spousename",spousename);
                                     editor.putString("sdob",sdob);
                                     editor.putString("anniversary",anniversary);
                                     editor.putString("address",address);
                                     editor.putString("profile",profile);
                                     editor.putString("firmname",firmname);
                                     editor.putString("landno",landno);
                                     editor.putString("area",area);
                                     editor.putString("closingdate",closingdate);

                                     // apply() writes to disk in the background, but the new
                                     // values are visible right away to later reads of "MyPref" in
                                     // this process.
                                     editor.apply();

                                     Intent i = new Intent(LoginUser.this,MainActivity.class);
                                             i.putExtra("activity","");
                                     startActivity(i);
                                     // Finishing removes the login screen from the back stack, so
                                     // Back from MainActivity does not return here.
                                     finish();


                                 } else {
                                     AlertDialog.Builder builder2 = new AlertDialog.Builder(LoginUser.this);
                                     builder2.setTitle("");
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
                                 Toast.makeText(LoginUser.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                             }
                         }
                     },
                    new Response.ErrorListener() {
                         @Override
                         public void onErrorResponse(VolleyError error) {
                             pdialog.dismiss();
                             // Concatenating with "" uses the error's toString(), so the toast
                             // shows something even when the error has no message.
                             Toast.makeText(LoginUser.this, "" + error, Toast.LENGTH_SHORT).show();
                         }
                     }) {
                         @Override
                         protected Map<String, String> getParams() throws AuthFailureError {
                             Map<String, String> params = new HashMap<String, String>();

                             params.put("userid", login_emailid.getText().toString());
                             params.put("userpswd", login_password.getText().toString());

                             return params;
                         }
                     };

                     RequestQueue queue = AppRequestQueue.get(LoginUser.this);
                     // The first attempt waits 10000 ms. On a timeout Volley retries once and adds
                     // 10000 × 1.0 to the timeout, so the retry waits 20000 ms, about 30 s in all
                     // before onErrorResponse runs. A retry sends the POST again.
                     stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                     10000,
                     1,
                     1.0f));
                     queue.add(stringRequest);
             }
        });

    }


    /**
     * Makes the toolbar Up arrow act like the Back button.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }
}
