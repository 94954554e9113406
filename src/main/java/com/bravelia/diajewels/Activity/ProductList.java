/*
 * Takes the search filters and the customer's mobile number from the launching Intent and posts
 * them to product_list.php. Each product the server returns becomes a ListView row showing design,
 * weight, amount and image. The JSON objects from the response's product array live in list, which
 * the anonymous ArrayAdapter reads directly. The response handler refills list in place, notifies
 * the adapter and toggles the empty-state text. Images load through the shared Volley queue, one
 * request per bound row.
 */
package com.bravelia.diajewels.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the server's products of the "ino" item number whose weight lies within wtf..wtt and
 * amount within amtf..amtt, as DemandCustomerForm hands them on.
 */
public class ProductList extends AppCompatActivity {
    /**
     * Filled once in onCreate from Intent extras; any extra that is missing stays null.
     */
    String ino, wtf, wtt, amtf, amtt, mobile;
    TextView txt_empty;
    /**
     * The adapter was built on this same list, so it must be changed in place and never
     * reassigned.
     */
    List<JSONObject> list = new ArrayList<>();
    ArrayAdapter<JSONObject> adapter;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ino = getIntent().getStringExtra("ino");
        wtf = getIntent().getStringExtra("wtf");
        wtt = getIntent().getStringExtra("wtt");
        amtf = getIntent().getStringExtra("amtf");
        amtt = getIntent().getStringExtra("amtt");
        mobile = getIntent().getStringExtra("mobile");
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        requestQueue = AppRequestQueue.get(this);
        adapter = new ArrayAdapter<JSONObject>(this, R.layout.item_product, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one and inflates only when none
                // is given.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_product, parent, false);
                }
                JSONObject product = list.get(position);
                ((TextView) convertView.findViewById(R.id.txt_design)).setText(product.optString("design"));
                ((TextView) convertView.findViewById(R.id.txt_wt)).setText("Wt. - " + product.optString("wt"));
                ((TextView) convertView.findViewById(R.id.txt_amt)).setText("Amt. - " + product.optString("amt"));
                ImageView img_product = convertView.findViewById(R.id.img_product);
                // Clears the bitmap a recycled row may still hold from an earlier product before
                // the new image arrives.
                img_product.setImageBitmap(null);
                // A maximum width and height of 0 ask Volley for a full-size decode, and RGB_565
                // uses two bytes per pixel. With a null error listener, a failed download leaves
                // the view blank.
                requestQueue.add(new ImageRequest(product.optString("imgurl"), img_product::setImageBitmap, 0, 0,
                        ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Runs after the adapter is attached, so the response handler has an adapter to notify.
        ProductAPI();
    }

    private void ProductAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.SERVER_URL + "/product_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Throws JSONException if the body is not an object holding a product
                            // array. The catch below then leaves list and the empty text as they
                            // were.
                            JSONArray products = new JSONObject(response).getJSONArray("product");
                            // Clearing first keeps a repeated call from appending the same
                            // products twice.
                            list.clear();
                            for (int i = 0; i < products.length(); i++) {
                                list.add(products.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // Visible only when the server returned an empty array. After a parse
                            // failure it keeps whatever visibility it had.
                            txt_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's toString, for example a timeout once the retry below has
                // also run out.
                Toast.makeText(ProductList.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // String.valueOf turns a null field into the text "null", so a missing extra is
                // sent as that word rather than throwing.
                params.put("ino", String.valueOf(ino));
                params.put("wtf", String.valueOf(wtf));
                params.put("wtt", String.valueOf(wtt));
                params.put("amtf", String.valueOf(amtf));
                params.put("amtt", String.valueOf(amtt));
                params.put("mobile", String.valueOf(mobile));
                return params;
            }
        };
        // The first attempt waits 10000 ms. Volley then adds timeout × 1.0, so the single retry
        // waits 20000 ms, about 30 s in all before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
