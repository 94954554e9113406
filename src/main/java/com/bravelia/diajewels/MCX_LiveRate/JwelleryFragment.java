/*
 * Lists brochures in a grid, loaded by one POST to the BROCHURES web service, and opens a tapped
 * brochure's image in ImagezoomActivity. initview reads the user's mobile and category from
 * "MyPref". checkConnection then tests for a network before binding the grid and calling
 * CategoryAPI. The reply is parsed into ModelBrochures objects in the list that backs
 * AdapterBrochures, so that list is changed in place and the adapter notified after each change.
 * onDestroyView cancels the tagged request and closes the progress dialog.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.BrochuresActivity.AdapterBrochures;
import com.bravelia.diajewels.BrochuresActivity.ModelBrochures;
import com.bravelia.diajewels.Comserv.Comserv;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.RegisterActivity.RegisterActivity;
import com.bravelia.diajewels.WebServices;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JwelleryFragment extends Fragment {

    private AdapterBrochures adapter;
    private GridView listView;
    JSONArray jsonArray;
    JSONObject jsonObject;
    private JSONArray result;
    ProgressDialog pdialog;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<ModelBrochures> list = new ArrayList<>();
    AlertDialog show;
    String mobilenew;
    int mCartItemCount;
    SharedPreferences.Editor editor;
    AlertDialog.Builder builder;
    TextView textCartItemCount;
    String str_alert = "", category, strcategory;

    View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_jwellery, container, false);
        initview();
        return root;
    }

    private void initview() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        mobilenew = sharedpreferences.getString("mobile", "");
        strcategory = sharedpreferences.getString("category", "");
        // Empty, missing, or the literal text "null" all fall back to "0"; for example, a stored
        // "null" is sent as category "0".
        if (strcategory != null && !strcategory.isEmpty() && !strcategory.equals("null")) {
            category = strcategory;
        } else {
            category = "0";
        }


        checkConnection();
    }


    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network at all.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }

    public void checkConnection() {
        if (isOnline()) {

            // The grid and adapter are bound only when online; offline, only the toast is shown
            // and no request is sent.
            listView = (GridView) root.findViewById(R.id.list);
            adapter = new AdapterBrochures(getActivity(), list);
            listView.setAdapter(adapter);
            // Emptying the list before the request blanks any earlier grid, so a reload starts
            // from nothing.
            list.clear();
            adapter.notifyDataSetChanged();
            CategoryAPI();

        } else {
            Toast.makeText(getActivity(), "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void AlertView() {
        str_alert = "alert";
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alertview_update, null);
        dialogBuilder.setView(dialogView);
        show = dialogBuilder.show();

        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("mobile", "");
                startActivity(intent);
                show.dismiss();
                str_alert = "";
            }
        });
        Button btn_cancel = dialogView.findViewById(R.id.btncancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                str_alert = "";
            }
        });


    }

    /**
     * Posts the category, parses the "item" array into the list, refreshes the adapter and sets
     * the grid's click handler. The refresh and handler run whether or not parsing succeeded.
     */
    private void CategoryAPI() {
        pdialog = new ProgressDialog(getActivity());
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        StringRequest createRequest = new StringRequest(Request.Method.POST, WebServices.BROCHURES, response -> {
            try {
                JSONObject jobj = new JSONObject(response);
                jsonArray = jobj.getJSONArray("item");
                // An empty array shows "No Record Found" and closes the dialog; the loop below
                // then runs zero times.
                if (jsonArray.length() == 0) {
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    pdialog.dismiss();
                } else {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Each element must carry brochuresid, name and imgurl. A missing key throws
                // before that bean is added, while beans added earlier stay and are still shown by
                // the notify after the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelBrochures bean = new ModelBrochures();
                    jsonObject = jsonArray.getJSONObject(i);

                    bean.setItemid(jsonObject.getString("brochuresid"));
                    bean.setItemname(jsonObject.getString("name"));
                    bean.setImgurl(jsonObject.getString("imgurl"));

                    list.add(bean);
                    // Runs once per item; dismissing a dialog that is no longer showing has no
                    // effect, so only the first call closes it.
                    pdialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pdialog.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
            // Set after every reply, replacing any earlier handler; position indexes the same list
            // the adapter shows. A non-empty image URL is sent under the "designno" extra, and an
            // empty one makes the tap do nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ModelBrochures item = list.get(position);
                    if (!item.getImgurl().isEmpty()) {

                        Intent intent = new Intent(getActivity().getApplicationContext(), ImagezoomActivity.class);
                        intent.putExtra("designno", item.getImgurl());
                        startActivity(intent);

                    }

                }
            });


        }, error -> {
            // Network or HTTP errors close the dialog and show Volley's message in an alert titled
            // "Error!!!".
            pdialog.dismiss();
            Comserv serv = new Comserv();
            serv.UserAlert(getActivity(), error.getMessage(), "Error!!!");
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded in the POST body.
                params.put("category", category);

                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.get(getActivity());
        // Each attempt waits 10 s before timing out, with Volley's default retry count and
        // backoff.
        createRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Tagged with this fragment, so onDestroyView can drop a reply that would come too late.
        createRequest.setTag(this);
        requestQueue.add(createRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the tab is left, getActivity() is null: the reply is dropped, with its dialog.
        AppRequestQueue.get(requireContext()).cancelAll(this);
        // pdialog stays null when the device was offline, because CategoryAPI never ran.
        if (pdialog != null) {
            pdialog.dismiss();
        }
    }


}
