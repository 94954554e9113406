/*
 * Shows the items of one order and lets the user print them or open the order's PDF. onCreate
 * reads the order header from the launching intent and settings from the "MyPref" preferences,
 * then wires the buttons and the list. Each onResume checks connectivity and posts the order
 * number to the server, refilling categoryList for CartShow_Adapter. The print buttons dispatch on
 * the "printer" preference: some values fetch rows through GET_PrintDetail, others through
 * GET_PrintDetail2, which also relies on the layout rows GET_PrintConfig loaded into
 * intent_listconfig at start. Fetched rows land in intent_list and either go to another screen as
 * an extra or are drawn onto a one-page PDF by one of two inner PrintDocumentAdapter classes,
 * which share the activity's running totals and item index and, on finishing, send the user to a
 * home screen.
 */
package com.bravelia.diajewels.MyOrderActivity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.MMIPanel.MMIHomeActivity;
import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.PrintNew;
import com.bravelia.diajewels.Printer.PrinterScreen;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.WebServices;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in instance fields because the Volley callbacks, click listeners and inner print
 * adapters all run after onCreate has returned and read values set there or by earlier responses.
 */
public class OrdernoItemsActivity extends AppCompatActivity {


    /**
     * Rows shown in the RecyclerView. A response clears and refills it only after its "tg_master"
     * array parses, so a request that fails or returns unparseable text leaves the previous rows
     * on screen.
     */
    private List<CartShowObject> categoryList = new ArrayList<>();
    /**
     * Replaced by a new adapter on every CartShowAPI call, before the request is sent, so the
     * RecyclerView is re-bound on each resume.
     */
    CartShow_Adapter Adapter_member;
    private RecyclerView mRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created and shown by CartShowAPI and dismissed by its response or error handler; it is
     * cancelable, so the user can close it with back while the request keeps running.
     */
    ProgressDialog pdialog;
    /**
     * Order header from the launching intent. orderno is also the key sent to the order requests,
     * the print job name in the first adapter and part of the PDF link.
     */
    String orderno, odate, owt, oqty;
    ImageButton left_printer, left_createpdf;
    /**
     * category_del is sent as the "category" parameter of the item request; it becomes "3" only
     * when an admin opens the screen with the "filter" extra and is empty otherwise.
     */
    String pname, pusername, category_del;
    BluetoothAdapter bluetoothadapter;
    Intent bluetoothIntent;
    /**
     * Request code passed to startActivityForResult by BluetoothEnable.
     */
    int iloop = 1;
    /**
     * item1 to item4 are the column titles the first print adapter draws above the rows. gst equal
     * to "1" makes both adapters add up the per-item "gst" values; "2" makes the second adapter
     * add an empty GST line after each "detail10" row.
     */
    String stractivity, item1, item2, item3, item4, gst;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * ECAT_TYPE picks the home screen and the extra remark fields; URL_ip is the host put into
     * request URLs when ECAT_TYPE is "2".
     */
    String ECAT_TYPE, URL_ip;
    /**
     * Item rows of the latest print-detail response, one map per JSON object, keyed by the JSON
     * field names. Each such response clears it first; it is passed to other screens as an extra
     * or read by the print adapters.
     */
    ArrayList<HashMap<String, String>> intent_list;
    /**
     * Layout rows from GET_PrintConfig. Nothing here clears it, so it is filled once per activity
     * instance; the second adapter reads header rows from all of it and per-item rows from index 4
     * on.
     */
    ArrayList<HashMap<String, String>> intent_listconfig;
    /**
     * Running sums built while drawing and read by the total lines; onWrite of each adapter sets
     * them back to zero before a page is drawn.
     */
    float mrptotal = 0;
    float gst_p = 0;
    /**
     * Index of the item at which the second adapter's drawPage starts. Its header is drawn only
     * while this is 0, and the drawing loop stores each item index in it, so after a page it holds
     * the last item drawn.
     */
    int totalpage = 0;
    /**
     * Copy of the pname extra, given to CartShow_Adapter and printed on the "Mob.No" line by the
     * first adapter.
     */
    String mobilenew;
    /**
     * "cpmobile" of the last row in a print-detail response; with several rows each one overwrites
     * it, and the final value is passed to PrintNew.
     */
    String cpmobile;
    /**
     * True when an active network exists and is connected or connecting. getActiveNetworkInfo
     * returns null when there is no active network, which gives false; whether the server answers
     * is not tested.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Bound to R.id.left_printer1; its click handler repeats the dispatch of left_printer.
     */
    ImageButton btnPrint;


    /**
     * Only sets up the screen; the list loads in onResume, which the framework calls after
     * onCreate, so mRecyclerView must be assigned here before that first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderno_items);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Order Details");
        getSupportActionBar().setDisplayShowTitleEnabled(true);




        bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        btnPrint = findViewById(R.id.left_printer1);
        left_createpdf = findViewById(R.id.left_createpdf);

        // All settings this screen uses, including the request parameters built later, come from
        // this one preferences file.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // The default "0" applies when the setting is absent, so FLAG_SECURE is set unless
        // "screenshot" was stored with another value; the flag keeps the window out of screenshots
        // and non-secure displays.
        String screenshot = pref.getString("screenshot", "0");
        if (screenshot.equals("0")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Read once as a final local that the click listeners capture, so a change to the setting
        // takes effect only when the screen is opened again.
        final String printer = pref.getString("printer", "0");
        final Intent intent = getIntent();
        // "Admin" selects the admin layout when ECAT_TYPE is "3"; the value is also stored on each
        // list item.
        stractivity = intent.getStringExtra("activity");
        category_del = "";
        pusername = intent.getStringExtra("pusername");
        pname = intent.getStringExtra("pname");
        mobilenew = pname;
        orderno = intent.getStringExtra("orderno");
        odate = intent.getStringExtra("odate");
        owt = intent.getStringExtra("owt");
        oqty = intent.getStringExtra("oqty");
        // Column titles and the gst switch are read once here and used later by the print
        // adapters.
        item1 = pref.getString("item1", "");
        item2 = pref.getString("item2", "");
        item3 = pref.getString("item3", "");
        item4 = pref.getString("item4", "");
        gst = pref.getString("gst", "");
        ECAT_TYPE = pref.getString("ECAT_TYPE", "");
        String ECAT_TYPE_NEW = pref.getString("ECAT_TYPE_NEW", "");
        // When WebServices.APP_TYPE is "3" URL_ip stays null; it is read only in the branches that
        // build URLs for ECAT_TYPE "2".
        if (WebServices.APP_TYPE.equals("3")) {
        } else {
            URL_ip = pref.getString("ip", "");
        }

        final TextView txt_orderno = (TextView) findViewById(R.id.txt_orderno);
        final TextView txt_date = (TextView) findViewById(R.id.txt_date);
        final TextView txt_wt = (TextView) findViewById(R.id.txt_wt);
        final TextView txt_pc = (TextView) findViewById(R.id.txt_pc);
        left_printer = (ImageButton) findViewById(R.id.left_printer);

        LinearLayout linear_username = (LinearLayout) findViewById(R.id.linear_username);


        intent_list = new ArrayList<HashMap<String, String>>();
        intent_listconfig = new ArrayList<HashMap<String, String>>();

        // Layout rows for printer settings "2" and "4" are requested now so intent_listconfig can
        // be filled before the user taps print; a tap before that response arrives passes an empty
        // list on.
        if (printer.equals("2") || printer.equals("4")) {
            GET_PrintConfig();
        }
        // Printer codes: "1" and "3" fetch the short item detail, "2" and "4" the full detail with
        // the configurable layout, "5" the short detail, and any other value, including the
        // default "0", leaves this screen for a home screen.
        btnPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (printer.equals("1") || printer.equals("3")) {
                    GET_PrintDetail(orderno, printer);

                } else if (printer.equals("2") || printer.equals("4")) {

                    GET_PrintDetail2(orderno, printer);

                } else {
                    if (printer.equals("5")) {
                        GET_PrintDetail(orderno, printer);
                    } else {
                        // ECAT_TYPE "3" goes to MainActivity and other types to MMIHomeActivity;
                        // finish removes this screen so back does not return to it.
                        if (ECAT_TYPE.equals("3")) {
                            Intent intent = new Intent(OrdernoItemsActivity.this, MainActivity.class);
                            intent.putExtra("activity", "");
                            startActivity(intent);
                            OrdernoItemsActivity.this.finish();
                        } else {
                            Intent intent = new Intent(OrdernoItemsActivity.this, MMIHomeActivity.class);
                            intent.putExtra("activity", "");
                            startActivity(intent);
                            OrdernoItemsActivity.this.finish();
                        }
                    }
                }
            }
        });

        // Same dispatch as btnPrint's listener; a change to one needs the same change in the
        // other.
        left_printer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (printer.equals("1") || printer.equals("3")) {
                    GET_PrintDetail(orderno, printer);
                } else if (printer.equals("2") || printer.equals("4")) {

                    GET_PrintDetail2(orderno, printer);
                } else {
                    if (printer.equals("5")) {
                        GET_PrintDetail(orderno, printer);
                    } else {
                        if (ECAT_TYPE.equals("3")) {
                            Intent intent = new Intent(OrdernoItemsActivity.this, MainActivity.class);
                            intent.putExtra("activity", "");
                            startActivity(intent);
                            OrdernoItemsActivity.this.finish();
                        } else {
                            Intent intent = new Intent(OrdernoItemsActivity.this, MMIHomeActivity.class);
                            intent.putExtra("activity", "");
                            startActivity(intent);
                            OrdernoItemsActivity.this.finish();
                        }
                    }
                }
            }
        });


        // Opens the order PDF by URL with ACTION_VIEW, so whichever app handles the link shows it;
        // for order 1024 the link is SERVER_URL + "/offers/1024.pdf". The file's existence is not
        // checked here.
        left_createpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 String fileURL  = WebServices.SERVER_URL + "/offers/"+ orderno+".pdf";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileURL));
                startActivity(intent);
            }
        });


            final TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
            // Hidden by default; only the admin branch of ECAT_TYPE "3" shows it.
            left_createpdf.setVisibility(View.GONE);
            if (ECAT_TYPE.equals("3"))

            {
                // Admin view: the customer's mobile and name come from the "mobile" and "username"
                // extras rather than pname and pusername.
                if (stractivity.equals("Admin")) {
                    left_createpdf.setVisibility(View.VISIBLE);
                    TextView txt_cname = (TextView) findViewById(R.id.txt_cname);
                    String pmobile = intent.getStringExtra("mobile");
                    String username = intent.getStringExtra("username");
                    String strfilter = intent.getStringExtra("filter");
                    // The "filter" extra decides the category parameter that CartShowAPI sends
                    // with the order number.
                    if (strfilter.equals("filter")) {
                        category_del = "3";
                    } else
                        category_del = "";
                    linear_username.setVisibility(View.VISIBLE);
                    txt_mobile.setText(pmobile);
                    txt_cname.setText(username);
                    // In this admin view both branches hide both print buttons, whatever the
                    // printer setting.
                    if (printer.equals("0")) {
                        btnPrint.setVisibility(View.GONE);
                        left_printer.setVisibility(View.GONE);

                    } else {
                        left_printer.setVisibility(View.GONE);
                        btnPrint.setVisibility(View.GONE);

                    }

                } else {
                    // Non-admin users of ECAT_TYPE "3" also see no print buttons.
                    btnPrint.setVisibility(View.GONE);
                    left_printer.setVisibility(View.GONE);
                }
            } else {
                // Other ECAT types: ECAT_TYPE_NEW "4" hides left_printer and the name row,
                // otherwise the name row is shown; btnPrint is hidden either way and left_printer
                // keeps its layout visibility.
                if (ECAT_TYPE_NEW.equals("4")) {
                    left_printer.setVisibility(View.GONE);
                    linear_username.setVisibility(View.GONE);
                } else {
                    linear_username.setVisibility(View.VISIBLE);
                }
                TextView txt_cname = (TextView) findViewById(R.id.txt_cname);
                // Here the pname extra fills the mobile field and pusername the name field.
                txt_mobile.setText(pname);
                txt_cname.setText(pusername);
                btnPrint.setVisibility(View.GONE);
            }

            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed and
            // no call permission is needed. Text "12345" becomes the URI "tel:12345".
            txt_mobile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String phno = txt_mobile.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(("tel:") + phno));
                    startActivity(intent);
                }
            });


            // Header labels add prefixes, for example owt "12.500" shows as "Wt. - 12.500" and
            // oqty "3" as "Pcs - 3".
            txt_orderno.setText(orderno);
            txt_date.setText(odate);
            txt_wt.setText("Wt. - " + owt);
            txt_pc.setText("Pcs - " + oqty);
            mRecyclerView = (RecyclerView) findViewById(R.id.list);
            // Vertical list; the adapter is attached later, in CartShowAPI.
            layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);

        }

    /**
     * Loads only when online; offline it shows a toast and leaves the current list and adapter
     * untouched, with no further attempt until the next resume.
     */
    public void checkConnection() {

        if (isOnline()) {
            CartShowAPI();
        } else {
            Toast.makeText(OrdernoItemsActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Runs on every resume, including the return from PrintNew, PrinterScreen, the dialer or the
     * browser, so the list is reloaded from the server each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkConnection();
    }

    /**
     * Binds a fresh adapter to categoryList, shows the loading dialog and posts the order number;
     * the listener turns each row of "tg_master" into a CartShowObject and notifies the adapter.
     */
    private void CartShowAPI() {
        Adapter_member = new CartShow_Adapter(OrdernoItemsActivity.this, mobilenew, categoryList);
        mRecyclerView.setAdapter(Adapter_member);
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        String URL;
        // ECAT_TYPE "2" talks to the host stored as "ip" over plain HTTP; every other type uses
        // the fixed WebServices endpoint.
        String APPTYPE = pref.getString("ECAT_TYPE", "");
        if (APPTYPE.equals("2")) {
            URL = "http://" + URL_ip + "/diajewels/show_orderno_item1.php";
        } else {
            URL = WebServices.ORDERSHOW_ORDER_ITEM;
        }
        Log.d("ORDER API", "*********************** CartShowAPI: " + URL);


        StringRequest jsonreq = new StringRequest(StringRequest.Method.POST, URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        // Dismissed before parsing so that a parse failure below cannot leave the
                        // dialog showing.
                        pdialog.dismiss();

                        try {

                            JSONObject json = new JSONObject(Response);
                            JSONArray jsonArray = json.getJSONArray("tg_master");

                            // Cleared before adding so repeated resumes do not duplicate rows; an
                            // empty array leaves an empty list and shows a toast.
                            categoryList.clear();
                            if (jsonArray.length() == 0) {
                                Toast.makeText(OrdernoItemsActivity.this, "No record find", Toast.LENGTH_SHORT).show();
                                pdialog.dismiss();
                            }
                            // getString throws when a key is absent, which ends the loop through
                            // the catch below; rows added before that stay in the list, but
                            // notifyDataSetChanged is then skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CartShowObject item_active = new CartShowObject();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                item_active.setIdesc(jsonObject.getString("item_idesc"));
                                item_active.setDuedate(jsonObject.getString("duedate"));
                                item_active.setProfile_img(jsonObject.getString("imgname"));
                                item_active.setDate(jsonObject.getString("item_date"));
                                item_active.setQty(jsonObject.getString("item_qty"));
                                item_active.setStatus(jsonObject.getString("status"));
                                item_active.setCart_id(jsonObject.getString("cart_id"));
                                item_active.setItemwt(jsonObject.getString("itemwt"));
                                item_active.setStamp(jsonObject.getString("stamp"));
                                item_active.setTgno(jsonObject.getString("item_tgno"));
                                item_active.setGwt(jsonObject.getString("item_gwt"));
                                item_active.setOrderno(jsonObject.getString("orderno"));
                                item_active.setRemarks(jsonObject.getString("remarks"));
                                item_active.setUsername(jsonObject.getString("username"));
                                item_active.setMobile(jsonObject.getString("mobile"));
                                item_active.setActivity("ordernoitem");
                                item_active.setActivity(stractivity);
                                // Only ECAT_TYPE "3" responses are read for the four extra remark
                                // fields; other types store empty strings in their place, so a
                                // missing key there does not stop parsing.
                                if (pref.getString("ECAT_TYPE", "").equals("3")) {
                                    item_active.setRemarksize(jsonObject.getString("remarksize"));
                                    item_active.setRemarks1(jsonObject.getString("remarks1"));
                                    item_active.setOremarks(jsonObject.getString("oremarks"));
                                    item_active.setOrd_remark(jsonObject.getString("ord_remark"));
                                } else {
                                    item_active.setRemarksize("");
                                    item_active.setRemarks1("");
                                    item_active.setOremarks("");
                                    item_active.setOrd_remark("");
                                }


                                categoryList.add(item_active);
                            }

                            Adapter_member.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors only close the dialog; no message is shown and the list keeps its
                // previous rows.
                pdialog.dismiss();

            }
        })

        {

            // Volley calls this when it builds the POST body, so preferences are read at send
            // time. ECAT_TYPE "1" adds the stored ip, ipusername, password, dbname and ftppath;
            // "2" adds ftppath; other types send only userid and apptype. orderno and category are
            // always added.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                final String APPTYPE = pref.getString("ECAT_TYPE", "");
                final String USERID = pref.getString("userid", "");

                if (APPTYPE.equals("1")) {
                    final String IP = pref.getString("ip", "");
                    final String DB = pref.getString("db", "");
                    final String IPUSERNAME = pref.getString("ipusername", "");
                    final String PSWD = pref.getString("pswd", "");
                    final String FTPPATH = pref.getString("ftppath", "");

                    params.put("userid", USERID);
                    params.put("apptype", APPTYPE);
                    params.put("ip", IP);
                    params.put("ipusername", IPUSERNAME);
                    params.put("password", PSWD);
                    params.put("dbname", DB);
                    params.put("ftppath", FTPPATH);

                } else if (APPTYPE.equals("2")) {
                    final String FTPPATH = pref.getString("ftppath", "");
                    params.put("userid", USERID);
                    params.put("apptype", APPTYPE);
                    params.put("ftppath", FTPPATH);
                } else {
                    params.put("userid", USERID);
                    params.put("apptype", APPTYPE);
                }
                // Example: apptype "2", userid "7", orderno "A12" and no filter send userid=7,
                // apptype=2, ftppath, orderno=A12 and an empty category.
                params.put("orderno", orderno);
                params.put("category", category_del);

                Log.d("ORDER API", "****************CartShowAPI: apptype=" + APPTYPE + "&category=" + category_del + "&orderno=" + orderno);

                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.get(OrdernoItemsActivity.this);
        // 10 000 ms timeout with one retry; Volley grows the timeout by the multiplier, so the
        // retry waits 10 000 + 10 000 × 1.0 = 20 000 ms, about 30 s in all before the error
        // listener runs.
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonreq);


    }

    /**
     * Fetches the short per-item print rows for sorderno and hands them on by printer code: "1"
     * and "5" open PrintNew with the rows, other codes print through MyPrintDocumentAdapter. An
     * empty itemlist does nothing, and a network error shows a toast.
     */
    private void GET_PrintDetail(final String sorderno, final String printer) {
        Log.d("GET_PrintDetail", "**************************** GET_PrintDetail: "+sorderno);
        String URL;
        String APPTYPE = pref.getString("ECAT_TYPE", "");
        if (APPTYPE.equals("2")) {
            URL = "http://" + URL_ip + "/diajewels/get_printerdetail.php";

        } else {
            URL = WebServices.GET_PRINTDETAIL;
        }
        StringRequest jsonreq = new StringRequest(StringRequest.Method.POST, URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {

                        try {

                            JSONObject json = new JSONObject(Response);

                            JSONArray itemlist = json.getJSONArray("itemlist");
                            // Rows of an earlier tap are dropped so that only this response's
                            // items are passed on or drawn.
                            intent_list.clear();

                            for (int i = 0; i < itemlist.length(); i++) {

                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObject = itemlist.getJSONObject(i);

                                map.put("cpname", jsonObject.getString("cpname"));
                                map.put("cpmobile", jsonObject.getString("cpmobile"));
                                // Each row overwrites cpmobile, so with several rows the last
                                // row's value is what PrintNew receives.
                                cpmobile = jsonObject.getString("cpmobile");
                                map.put("item1", jsonObject.getString("item1"));
                                map.put("item2", jsonObject.getString("item2"));
                                map.put("item3", jsonObject.getString("item3"));
                                map.put("item4", jsonObject.getString("item4"));
                                map.put("stamp", jsonObject.getString("stamp"));
                                map.put("itemwt", jsonObject.getString("itemwt"));
                                map.put("item_qty", jsonObject.getString("item_qty"));
                                map.put("salemrp", jsonObject.getString("salemrp"));
                                map.put("gst", jsonObject.getString("gst"));
                                map.put("refno", jsonObject.getString("refno"));

                                intent_list.add(map);

                            }

                            // Nothing is opened for an order with no printable rows.
                            if (itemlist.length() != 0) {
                                if (printer.equals("1")) {
                                    Intent intent = new Intent(OrdernoItemsActivity.this, PrintNew.class);
                                    intent.putExtra("intent_list", intent_list);
                                    intent.putExtra("orderno", sorderno);
                                    intent.putExtra("cpmobile", cpmobile);
                                    intent.putExtra("pname", pusername);
                                    startActivity(intent);
                                } else {
                                    if (printer.equals("5")) {
                                        Intent intent = new Intent(OrdernoItemsActivity.this, PrintNew.class);
                                        intent.putExtra("intent_list", intent_list);
                                        intent.putExtra("orderno", sorderno);
                                        intent.putExtra("cpmobile", cpmobile);
                                        intent.putExtra("pname", pusername);
                                        startActivity(intent);
                                    } else {

                                        // PrintManager.print starts the system print dialog; the
                                        // framework then calls the adapter's onLayout and onWrite,
                                        // and onFinish when the job's dialog closes, which leaves
                                        // this screen.
                                        PrintManager printManager = (PrintManager) OrdernoItemsActivity.this.getSystemService(Context.PRINT_SERVICE);
                                        PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter(OrdernoItemsActivity.this);
                                        printManager.print(getString(R.string.app_name) + " Document", printAdapter, null);
                                        // onLayout of the adapter reads orderno as the job name;
                                        // print only queues the job, and the layout callback comes
                                        // after this line.
                                        orderno = sorderno;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's text as a short toast; no print is started.
                Toast.makeText(OrdernoItemsActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        })

        {

            // Unlike the item request, this one sends no userid; it identifies the order by the
            // stored "mobile" and sorderno.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String APPTYPE = pref.getString("ECAT_TYPE", "");


                if (APPTYPE.equals("1")) {
                    String IP = pref.getString("ip", "");
                    String DB = pref.getString("db", "");
                    String IPUSERNAME = pref.getString("ipusername", "");
                    String PSWD = pref.getString("pswd", "");
                    String FTPPATH = pref.getString("ftppath", "");

                    params.put("apptype", APPTYPE);
                    params.put("ip", IP);
                    params.put("ipusername", IPUSERNAME);
                    params.put("password", PSWD);
                    params.put("dbname", DB);
                    params.put("ftppath", FTPPATH);

                } else if (APPTYPE.equals("2")) {
                    String FTPPATH = pref.getString("ftppath", "");
                    params.put("apptype", APPTYPE);
                    params.put("ftppath", FTPPATH);
                } else {
                    params.put("apptype", APPTYPE);
                }

                params.put("mobile", pref.getString("mobile", ""));
                params.put("orderno", sorderno);
                return params;
            }

        };


        RequestQueue requestQueue = AppRequestQueue.get(OrdernoItemsActivity.this);
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonreq);

    }

    /**
     * Fetches the full per-item detail for sorderno. Printer code "2" opens PrinterScreen with the
     * rows and the layout list, passing empty orderno, cpmobile and pname and type "1"; other
     * codes print through MyPrintDocumentAdapter2.
     */
    private void GET_PrintDetail2(final String sorderno, final String printer) {
        String URL;
        String APPTYPE = pref.getString("ECAT_TYPE", "");
        if (APPTYPE.equals("2")) {
            URL = "http://" + URL_ip + "/diajewels/get_printerdetail2.php";

        } else {
            URL = WebServices.GET_PRINTDETAIL2;
        }
        StringRequest jsonreq = new StringRequest(StringRequest.Method.POST, URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {

                        try {

                            JSONObject json = new JSONObject(Response);

                            JSONArray itemlist = json.getJSONArray("itemlist");
                            // The second adapter looks up these keys by the names held in the
                            // config's var1, var2 and var4, so a config naming a key not stored
                            // here makes its getString throw.
                            intent_list.clear();

                            for (int i = 0; i < itemlist.length(); i++) {

                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObject = itemlist.getJSONObject(i);

                                map.put("salemrp", jsonObject.getString("salemrp"));
                                map.put("refno", jsonObject.getString("refno"));
                                map.put("gst", jsonObject.getString("gst"));
                                map.put("item_idesc", jsonObject.getString("item_idesc"));
                                map.put("item_tgno", jsonObject.getString("item_tgno"));
                                map.put("remarks", jsonObject.getString("remarks"));
                                map.put("itemwt", jsonObject.getString("itemwt"));
                                map.put("item_gwt", jsonObject.getString("item_gwt"));
                                map.put("wstg", jsonObject.getString("wstg"));
                                map.put("lbr", jsonObject.getString("lbr"));
                                map.put("lbron", jsonObject.getString("lbron"));
                                map.put("sdamt", jsonObject.getString("sdamt"));
                                map.put("csmamt", jsonObject.getString("csmamt"));
                                map.put("ssamt", jsonObject.getString("ssamt"));
                                map.put("slamt", jsonObject.getString("slamt"));
                                map.put("othamt", jsonObject.getString("othamt"));
                                map.put("dis1", jsonObject.getString("dis1"));
                                map.put("dis2", jsonObject.getString("dis2"));
                                map.put("dis1on", jsonObject.getString("dis1on"));
                                map.put("dis2on", jsonObject.getString("dis2on"));
                                map.put("pdis1", jsonObject.getString("pdis1"));
                                map.put("pdis2", jsonObject.getString("pdis2"));
                                map.put("cart_id", jsonObject.getString("cart_id"));
                                map.put("stamp", jsonObject.getString("stamp"));
                                map.put("item_qty", jsonObject.getString("item_qty"));
                                map.put("cpname", jsonObject.getString("cpname"));
                                map.put("cpmobile", jsonObject.getString("cpmobile"));
                                map.put("spolishwt", jsonObject.getString("spolishwt"));
                                map.put("unit", jsonObject.getString("unit"));
                                map.put("sdiawt", jsonObject.getString("sdiawt"));
                                map.put("carat", jsonObject.getString("carat"));
                                map.put("sstnwt", jsonObject.getString("sstnwt"));

                                intent_list.add(map);

                            }

                            // Row 0 of intent_list is therefore present whenever printing starts,
                            // which the second adapter's header rows depend on.
                            if (itemlist.length() != 0) {
                                if (printer.equals("2")) {
                                    Intent intent = new Intent(OrdernoItemsActivity.this, PrinterScreen.class);
                                    intent.putExtra("intent_list", intent_list);
                                    intent.putExtra("intent_listconfig", intent_listconfig);
                                    intent.putExtra("orderno", "");
                                    intent.putExtra("cpmobile", "");
                                    intent.putExtra("pname", "");
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                } else {
                                    PrintManager printManager = (PrintManager) OrdernoItemsActivity.this.getSystemService(Context.PRINT_SERVICE);
                                    PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter2(OrdernoItemsActivity.this);
                                    printManager.print(getString(R.string.app_name) + " Document", printAdapter, null);
                                    // Kept as sorderno after queuing the job; this adapter uses a
                                    // fixed job name, not orderno.
                                    orderno = sorderno;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's text as a toast; no print is started.
                Toast.makeText(OrdernoItemsActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        })

        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String APPTYPE = pref.getString("ECAT_TYPE", "");


                if (APPTYPE.equals("1")) {
                    String IP = pref.getString("ip", "");
                    String DB = pref.getString("db", "");
                    String IPUSERNAME = pref.getString("ipusername", "");
                    String PSWD = pref.getString("pswd", "");
                    String FTPPATH = pref.getString("ftppath", "");

                    params.put("apptype", APPTYPE);
                    params.put("ip", IP);
                    params.put("ipusername", IPUSERNAME);
                    params.put("password", PSWD);
                    params.put("dbname", DB);
                    params.put("ftppath", FTPPATH);

                } else if (APPTYPE.equals("2")) {
                    String FTPPATH = pref.getString("ftppath", "");
                    params.put("apptype", APPTYPE);
                    params.put("ftppath", FTPPATH);
                } else {
                    params.put("apptype", APPTYPE);
                }

                params.put("mobile", pref.getString("mobile", ""));
                params.put("orderno", sorderno);
                return params;
            }

        };


        RequestQueue requestQueue = AppRequestQueue.get(OrdernoItemsActivity.this);
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonreq);

    }

    /**
     * Loads print layout rows into intent_listconfig; each row holds id, ordno, prefix, var1 to
     * var4 and ptype. The error handler does nothing, so a failed load leaves the list empty and
     * the second adapter then draws no header or item text.
     */
    private void GET_PrintConfig() {
        String URL;
        String APPTYPE = pref.getString("ECAT_TYPE", "");
        if (APPTYPE.equals("2")) {
            URL = "http://" + URL_ip + "/diajewels/get_printconfig.php";

        } else {
            URL = WebServices.GET_PRINTCONFIG;
        }

        StringRequest jsonreq = new StringRequest(StringRequest.Method.POST, URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {

                        try {

                            JSONObject json = new JSONObject(Response);

                            JSONArray itemlist = json.getJSONArray("configarray");

                            // Rows are appended in server order; that order matters because the
                            // second adapter treats rows from index 4 on as per-item rows and
                            // draws them in list order.
                            for (int i = 0; i < itemlist.length(); i++) {

                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObject = itemlist.getJSONObject(i);

                                map.put("id", jsonObject.getString("id"));
                                map.put("ordno", jsonObject.getString("ordno"));
                                map.put("prefix", jsonObject.getString("prefix"));
                                map.put("var1", jsonObject.getString("var1"));
                                map.put("var2", jsonObject.getString("var2"));
                                map.put("var3", jsonObject.getString("var3"));
                                map.put("var4", jsonObject.getString("var4"));
                                map.put("ptype", jsonObject.getString("ptype"));

                                intent_listconfig.add(map);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {

            // Only the connection details are sent; the layout does not depend on the order or
            // user.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String APPTYPE = pref.getString("ECAT_TYPE", "");


                if (APPTYPE.equals("1")) {
                    String IP = pref.getString("ip", "");
                    String DB = pref.getString("db", "");
                    String IPUSERNAME = pref.getString("ipusername", "");
                    String PSWD = pref.getString("pswd", "");
                    String FTPPATH = pref.getString("ftppath", "");

                    params.put("apptype", APPTYPE);
                    params.put("ip", IP);
                    params.put("ipusername", IPUSERNAME);
                    params.put("password", PSWD);
                    params.put("dbname", DB);
                    params.put("ftppath", FTPPATH);

                } else if (APPTYPE.equals("2")) {
                    String FTPPATH = pref.getString("ftppath", "");
                    params.put("apptype", APPTYPE);
                    params.put("ftppath", FTPPATH);
                } else {
                    params.put("apptype", APPTYPE);
                }


                return params;
            }

        };


        RequestQueue requestQueue = AppRequestQueue.get(OrdernoItemsActivity.this);
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonreq);

    }

    /**
     * Back finishes this activity explicitly and then still passes the key to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OrdernoItemsActivity.this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * Asks the system to show the prompt that turns Bluetooth on; iloop, 1, is the request code
     * that comes back with the result.
     */
    public void BluetoothEnable() {
        bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(bluetoothIntent, iloop);
    }

    /**
     * Renders a one-page order list as PDF for the system print service: a title, mobile and order
     * number, four column titles from preferences, one row per intent_list entry, then the MRP
     * total and, with gst "1", the GST and net amount.
     */
    class MyPrintDocumentAdapter extends PrintDocumentAdapter {
        Context context;
        private int pageHeight;
        private int pageWidth;
        public PdfDocument myPdfDocument;
        /**
         * With its initial value 1, layout reports a one-page document and onWrite draws only page
         * 0.
         */
        public int totalpages = 1;

        public MyPrintDocumentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            // A new PrintedPdfDocument is made on each layout for the chosen paper; onWrite draws
            // into it and then closes it and sets the field to null.
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);

            // Mils are thousandths of an inch; the integer division yields whole inches, times 72
            // points. A4 at 8268 × 11693 mils gives 8 × 72 = 576 wide and 11 × 72 = 792 high.
            pageHeight =
                    newAttributes.getMediaSize().getHeightMils() / 1000 * 72;
            pageWidth =
                    newAttributes.getMediaSize().getWidthMils() / 1000 * 72;

            // A cancelled layout is reported as cancelled, and no document info is sent.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // The job is named after orderno and typed as a document with totalpages pages.
            if (totalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder(orderno)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages);

                PrintDocumentInfo info = builder.build();
                // true tells the framework the layout changed, so it asks for a fresh write.
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }




        /**
         * Called by the print framework once the print dialog is done, whether printed or
         * cancelled; the new task flags clear the back stack and start a home screen, and this
         * activity finishes.
         */
        @Override
        public void onFinish() {

           Intent intent;
           if (ECAT_TYPE.equals("3")) {
                intent = new Intent(OrdernoItemsActivity.this, MainActivity.class);
            } else {
                intent = new Intent(OrdernoItemsActivity.this, MMIHomeActivity.class);
            }
            intent.putExtra("activity", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            OrdernoItemsActivity.this.finish();
        }


        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            // Each write totals the order afresh.
            mrptotal = 0;
            // With one page drawn per write, items of 1200.50 and 799.50 give an MRP of 2000.00;
            // without the reset a second write, such as print after preview, would show 4000.00.
            gst_p = 0;
            // Iterate over each page of the document,
            // check if it's in the output range.
            for (int i = 0; i < totalpages; i++) {
                // Check to see if this page is in the output range.
                if (pageInRange(pageRanges, i)) {

                    // Page size comes from onLayout's point values; i is the page number.
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i)
                            .create();

                    // Create a new page from the PageInfo.
                    PdfDocument.Page page = myPdfDocument.startPage(newPage);

                    // Check for cancellation.
                    if (cancellationSignal.isCanceled()) {
                        // The started page is not finished; the document is closed and dropped,
                        // and the next layout creates a new one.
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }

                    // Draw page content for printing.
                    try {
                        // A JSONException while drawing is only printed; the page is still
                        // finished with whatever was drawn before the error.
                        drawPage(page, i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rendering is complete, so page can be finalized.
                    myPdfDocument.finishPage(page);
                }
            }

            // Write PDF document to file.
            try {
                // The whole document goes to the descriptor the framework supplied; an IOException
                // is reported as a failed write, and finally closes the document in every case.
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }

            // Signal the print framework the document is complete.
            callback.onWriteFinished(pageRanges);

        }
        /**
         * Ranges are inclusive at both ends, so [0–0] matches page 0; PageRange.ALL_PAGES, 0 to
         * Integer.MAX_VALUE, matches any page, and an empty array matches none.
         */
        private boolean pageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) &&
                        (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }
        /**
         * Draws the whole order on one page and adds each row's salemrp, and with gst "1" its gst,
         * into the shared totals; pagenumber is not used to choose content.
         */
        private void drawPage(PdfDocument.Page page, int pagenumber) throws JSONException {

            Canvas canvas = page.getCanvas();
            // Clears the page canvas to transparent before anything is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(40.0f);
            canvas.drawText("ORDER LIST ", 200, 70, paint);
            paint.setTextSize(25.0f);

            page.getInfo();
            paint.setColor(Color.BLACK);
            // From here text is drawn with STROKE style, as glyph outlines rather than filled
            // text.
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("Mob.No : " + mobilenew + "        ", 20, 110, paint);
            canvas.drawText("Ref.No : " + orderno + "        ", 20, 140, paint);
            paint.setTextSize(21.0f);

            // Four columns: for a 576-point page pwidth is 144, so column 2 starts at 204 and
            // columns 3 and 4 are centred on 348 and 492; column 1 starts at x 10.
            int pwidth = pageWidth / 4;
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(item1, 10, 170, paint);
            int pcol2 = pwidth + 60;
            canvas.drawText(item2, pcol2, 170, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            int pcol3 = pcol2 + pwidth;
            canvas.drawText(item3, pcol3, 170, paint);
            int pcol4 = pcol3 + pwidth;
            canvas.drawText(item4, pcol4, 170, paint);

            // Turns the list of maps into a JSON array so each row can be read by key; a key
            // absent from a row throws JSONException.
            JSONArray jsonArray = new JSONArray(intent_list);
            for (int i = 0; i < jsonArray.length(); i++) {
                String itemgst = jsonArray.getJSONObject(i).getString("gst");
                // Float.parseFloat throws NumberFormatException on text that is not a number; that
                // is not a JSONException, so onWrite's catch does not handle it.
                float salemrp = Float.parseFloat(jsonArray.getJSONObject(i).getString("salemrp"));
                mrptotal = mrptotal + salemrp;

                if (gst.equals("1")) {
                    gst_p = gst_p + Float.parseFloat(itemgst);
                }

                String val1 = jsonArray.getJSONObject(i).getString("item1");
                String val2 = jsonArray.getJSONObject(i).getString("item2");
                String val3 = jsonArray.getJSONObject(i).getString("item3");
                String val4 = jsonArray.getJSONObject(i).getString("item4");
                paint.setTextAlign(Paint.Align.LEFT);
                // Rows are 20 points apart starting at 200, under the titles at 170: the third
                // item (i = 2) sits at y 240. There is no page break, so every row goes on this
                // one page.
                int rowy = (i * 20) + 200;
                canvas.drawText(val1, 10, rowy, paint);
                canvas.drawText(val2, pcol2, rowy, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(val3, pcol3, rowy, paint);
                canvas.drawText(val4, pcol4, rowy, paint);
            }

            // Two decimals, for example 2000.0 prints as "2000.00".
            String text = String.format("%.2f", mrptotal);
            // Totals start 20 points below the last row: 3 items give 3 × 20 + 220 = 280, and MRP
            // is drawn at 300.
            int totaly = (jsonArray.length() * 20) + 220;
            paint.setColor(Color.BLACK);
            paint.setTextSize(21.0f);
            // Each translate shifts all later drawing down by 10.5 more points, so the MRP
            // baseline for 3 items is 310.5, GST 351 and net amount 391.5.
            canvas.translate(0, 10.5f);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned totals end 20 points from the right edge of the canvas.
            int pwidth2 = canvas.getWidth() - 20;
            canvas.drawText("MRP : " + text, pwidth2, totaly + 20, paint);

            if (gst.equals("1")) {
                String gsttext = String.format("%.2f", gst_p);
                Paint paint1 = new Paint();
                paint1.setStyle(Paint.Style.FILL);
                paint1.setTextAlign(Paint.Align.CENTER);
                paint1.setTextSize(25.0f);
                canvas.translate(0, 10.5f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("GST : " + gsttext, pwidth2, totaly + 50, paint);

                // Inside this block gst is "1", so the net amount is mrptotal + gst_p; 2000.00
                // plus 120.00 of GST prints "Net Amount : 2120.00".
                float netamount = gst.equals("1") ? mrptotal + gst_p : mrptotal;
                canvas.translate(0, 10.5f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("Net Amount : " + String.format("%.2f", netamount), pwidth2, totaly + 80, paint);
                canvas.translate(0, 10.5f);
                paint.setTextAlign(Paint.Align.RIGHT);
            }

        }


    }

    /**
     * Renders the full item detail as a one-page receipt laid out by intent_listconfig. Header
     * rows pick customer name, mobile and reference from the first item, a subheader row draws
     * column titles, and from the fifth config row on each row type draws one line per item: a
     * prefix, a value and, for most types, a right-hand value padded to 14 characters.
     */
    class MyPrintDocumentAdapter2 extends PrintDocumentAdapter {
        Context context;
        private int pageHeight;
        private int pageWidth;
        public PdfDocument myPdfDocument;
        /**
         * With its initial value 1, layout reports one page and onWrite draws only page 0, so all
         * items go onto that page.
         */
        public int totalpages = 1;

        public MyPrintDocumentAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            // A new document is made on each layout and closed at the end of each write.
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);

            // Same whole-inch conversion as the first adapter: A4 at 8268 × 11693 mils gives 576 ×
            // 792 points.
            pageHeight =
                    newAttributes.getMediaSize().getHeightMils() / 1000 * 72;
            pageWidth =
                    newAttributes.getMediaSize().getWidthMils() / 1000 * 72;

            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // Same layout reporting as the first adapter, but the job always uses the fixed name
            // given here rather than the order number.
            if (totalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder("Jweelly_Order.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages);

                PrintDocumentInfo info = builder.build();
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }
        /**
         * Runs when the print dialog is done, printed or cancelled, and replaces the task with a
         * home screen chosen by ECAT_TYPE.
         */
        @Override
        public void onFinish() {

            Intent intent;
            if (ECAT_TYPE.equals("3")) {
                intent = new Intent(OrdernoItemsActivity.this, MainActivity.class);
            } else {
                intent = new Intent(OrdernoItemsActivity.this, MMIHomeActivity.class);
            }
            intent.putExtra("activity", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            OrdernoItemsActivity.this.finish();
        }


        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            // Each write totals the order afresh and starts again from its header and first item.
            mrptotal = 0;
            gst_p = 0;
            // Without this reset a preview followed by a print would start drawing at the last
            // item index and skip the header, since drawPage draws the header only while totalpage
            // is 0.
            totalpage = 0;
            // Iterate over each page of the document,
            // check if it's in the output range.
            for (int i = 0; i < totalpages; i++) {
                // Check to see if this page is in the output range.
                if (pageInRange(pageRanges, i)) {

                    // Page size comes from onLayout's point values; i is the page number.
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i)
                            .create();

                    // Create a new page from the PageInfo.
                    PdfDocument.Page page = myPdfDocument.startPage(newPage);

                    // Check for cancellation.
                    if (cancellationSignal.isCanceled()) {
                        // The started page is not finished; the document is closed and dropped,
                        // and the next layout creates a new one.
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }

                    // Draw page content for printing.
                    try {
                        // A config row naming a key absent from an item throws here, which ends
                        // the rest of the page; what was drawn before stays and the page is still
                        // finished.
                        drawPage(page, i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rendering is complete, so page can be finalized.
                    myPdfDocument.finishPage(page);
                }
            }

            // Write PDF document to file.
            try {
                // The whole document goes to the framework's descriptor; an IOException is
                // reported as a failed write and finally closes the document either way.
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }

            // Signal the print framework the document is complete.
            callback.onWriteFinished(pageRanges);

        }
        /**
         * Inclusive ranges: [0–0] matches page 0 and ALL_PAGES matches any page.
         */
        private boolean pageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) &&
                        (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }
        /**
         * Draws the header rows when starting from item 0, then for each item from totalpage on
         * walks config rows 4 and up, drawing one line per row that passes its zero test, and ends
         * each item with a dashed separator. Each item's salemrp, and with gst "1" its gst, is
         * added to the shared totals.
         */
        private void drawPage(PdfDocument.Page page, int pagenumber) throws JSONException {

            Paint paint2 = new Paint();
            Canvas canvas = page.getCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Three columns: on a 576-point page pwidth is 192, so prefixes sit at x 30, values at
            // 182, the footer value at 374 and the right-hand value at 566.
            int pwidth = pageWidth / 3;


            JSONArray jsonArray1 = new JSONArray(intent_listconfig);


            // The header belongs only to the first page of a write; onWrite resets totalpage to 0,
            // so it is drawn once per write.
            if (totalpage == 0) {
                paint2.setColor(Color.BLACK);
                paint2.setTextSize(40.0f);
                canvas.drawText("Order Receipt ", 200, 70, paint2);
                paint2.setColor(Color.BLACK);
                paint2.setTextSize(25.0f);

                page.getInfo();
                paint2.setColor(Color.BLACK);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    String prefix = jsonArray1.getJSONObject(i).getString("prefix");
                    String var1 = jsonArray1.getJSONObject(i).getString("var1");
                    String var2 = jsonArray1.getJSONObject(i).getString("var2");
                    String var3 = jsonArray1.getJSONObject(i).getString("var3");
                    String var4 = jsonArray1.getJSONObject(i).getString("var4");
                    String ptype = jsonArray1.getJSONObject(i).getString("ptype");


                    // var1 chooses the field: "cpname" at y 110, "cpmobile" with its prefix at
                    // 130, "refno" with its prefix at 150, each taken from item 0; any other var1
                    // draws nothing. The first header row uses size 25 and every later one 21,
                    // because the size drops after each header row.
                    if (ptype.equals("header")) {
                        switch (var1) {
                            case "cpname":
                                JSONArray  jsonArray= new JSONArray(intent_list);
                                canvas.drawText(jsonArray.getJSONObject(0).getString("cpname"), 20, 110, paint2);
                                break;
                            case "cpmobile":
                                jsonArray= new JSONArray(intent_list);
                                canvas.drawText( prefix + " " + jsonArray.getJSONObject(0).getString("cpmobile"), 20, 130, paint2);
                                break;
                            case "refno":
                                jsonArray= new JSONArray(intent_list);
                                canvas.drawText( prefix + " " + jsonArray.getJSONObject(0).getString("refno"), 20, 150, paint2);
                                break;
                        }
                        paint2.setTextSize(21.0f);
                    } else if (ptype.equals("subheader")) {
                        paint2.setTextSize(21.0f);
                        canvas.drawText(prefix + var1, 30, 200, paint2);
                        canvas.drawText( var2, pwidth - 10, 200, paint2);
                        canvas.drawText( "" , pwidth + pwidth - 10, 200, paint2);
                        canvas.drawText( var4 , pwidth + pwidth - 10, 200, paint2);
                    }
                }
            }

            paint2.setTextSize(21.0f);

            // initstart is the y of the subheader; intz counts drawn lines across all items and is
            // never reset inside the loop, so items stack down the page. If the first item draws
            // three lines, ending at y 260, the next item's first line is at 280.
            JSONArray jsonArray2 = new JSONArray(intent_list);
            int initstart=200;
            int intz=0;
            // y position of the separator line drawn after each item
            int liney=1;
            for (int h = totalpage; h < jsonArray2.length(); h++) {

                 // Records the index being drawn, so after the loop the field holds the last
                 // item's index.
                 totalpage=h;
                 String itemgst = jsonArray2.getJSONObject(h).getString("gst");
                 float salemrp = Float.parseFloat(jsonArray2.getJSONObject(h).getString("salemrp"));
                 mrptotal = mrptotal + salemrp;

                if (gst.equals("1")) {
                    gst_p = gst_p + Float.parseFloat(itemgst);
                }

                // Rows 0 to 3 of the config are skipped here; only rows from index 4 become
                // per-item lines, in list order.
                JSONArray jsonArray = new JSONArray(intent_listconfig);
                for (int i = 4; i < jsonArray.length(); i++) {

                    String prefix = jsonArray.getJSONObject(i).getString("prefix");
                    String var1 = jsonArray.getJSONObject(i).getString("var1");
                    String var2 = jsonArray.getJSONObject(i).getString("var2");
                    String var3 = jsonArray.getJSONObject(i).getString("var3");
                    String var4 = jsonArray.getJSONObject(i).getString("var4");
                    String ptype = jsonArray.getJSONObject(i).getString("ptype");
                    // Both values start empty for each config row, so the comma joins below build
                    // a fresh string for each line.
                    String varshow = "";
                    String varshow1 = "";
                    switch (ptype) {
                        // var1 is one key or a comma list of keys whose values are joined with
                        // single spaces, for example "item_tgno,item_idesc" gives "T1 Ring"; the
                        // line is drawn at x 30 with no zero test.
                        case "detail":
                            if (var1.contains(",")) {
                                String arrval[] = var1.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow + " " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var1);
                            }
                            intz++;
                            canvas.drawText(varshow, 30, (intz * 20) + initstart, paint2);
                            break;
                        // Prefix at x 30 and the value from var2 at pwidth − 10; a value that
                        // trims to "0.00" or "0.000" draws nothing and intz is not advanced, so
                        // the next line moves up.
                        case "detail1":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            // Only these exact strings count as zero; "0" or "0.0" is still drawn.
                            if (varshow.trim().equals("0.00") || varshow.trim().equals("0.000")){

                            }
                            else {
                                intz++;
                                canvas.drawText(prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText(varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Same as "detail1": value from var2, skipped when it trims to "0.00" or
                        // "0.000".
                        case "detail2":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow + " " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (varshow.trim().equals("0.00") || varshow.trim().equals("0.000")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);            }
                            break;
                        // Same as "detail1": value from var2, skipped when it trims to "0.00" or
                        // "0.000".
                        case "detail3":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (varshow.trim().equals("0.00") || varshow.trim().equals("0.000")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);            }
                            break;
                        // Like the other two-value rows, but the token "tnwt" in a comma list is
                        // computed as itemwt plus spolishwt to three decimals: "5.250" and "0.100"
                        // give "5.350". A single var2 of "tnwt" is looked up as an ordinary key.
                        case "detail4":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        if (arr.equals("tnwt")) {
                                            varshow =String.format("%.3f", Float.parseFloat(jsonArray2.getJSONObject(h).getString("itemwt")) + Float.parseFloat(jsonArray2.getJSONObject(h).getString("spolishwt")));
                                        }
                                        else{
                                            varshow = jsonArray2.getJSONObject(h).getString(arr);
                                        }
                                    }
                                    else    {
                                        if (arr.equals("tnwt")) {
                                            varshow = varshow +" " +String.format("%.3f", Float.parseFloat(jsonArray2.getJSONObject(h).getString("itemwt")) + Float.parseFloat(jsonArray2.getJSONObject(h).getString("spolishwt")));
                                        }
                                        else    {
                                            varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                        }
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            // The line is dropped only when both values are zero: the middle value
                            // "0.00" or "0.000" and the right-hand value "0.00".
                            if ((varshow.trim().equals("0.00") || varshow.trim().equals("0.000")) &&  varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                // Left-pads the right-hand value with spaces to 14 characters:
                                // "125.50" has length 6, so the loop runs v = 0 to 7 and the last
                                // pass leaves 8 spaces before it. Values of 14 characters or more
                                // are drawn as they are, and an empty value becomes 14 spaces.
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                   else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                // The right-hand value starts at three pwidths − 10, 566 on a
                                // 576-point page.
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Values from var2 and var4; the line is dropped only when both trim to
                        // exactly "0.00", so "0.000" is drawn.
                        case "detail5":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if (varshow.trim().equals("0.00") && varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Like "detail5", except the comma join stops adding keys once the joined
                        // text is "0.000", leaving it as "0.000" so the zero test below can drop
                        // the line.
                        case "detail6":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        // Example: var2 "a,b" where a is "0.000" keeps "0.000";
                                        // where a is "1.200" and b is "ct" it gives "1.200 ct".
                                        if (!varshow.trim().equals("0.000")) {
                                            varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                        }
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if ((varshow.trim().equals("0.00") || varshow.trim().equals("0.000")) &&  varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Like "detail4" without the "tnwt" token; the middle value counts as zero
                        // when it trims to "0.00" or exactly "0.000 Carat".
                        case "detail7":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if ((varshow.trim().equals("0.00") || varshow.trim().equals("0.000 Carat")) &&  varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // var2 may be empty, leaving a blank middle column; the line is dropped
                        // only when the right-hand value trims to "0.00".
                        case "detail8":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                // An empty var2 is not looked up, since an empty key is not among
                                // the row's keys and would throw.
                                if (!var2.isEmpty()) {
                                    varshow = jsonArray2.getJSONObject(h).getString(var2);
                                }
                            }

                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if (varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Same as "detail5": dropped only when both values trim to exactly "0.00".
                        case "detail9":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if (varshow.trim().equals("0.00") && varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // Same as "detail5", and with gst "2" it is always followed by a "GST"
                        // line.
                        case "detail10":
                            if (var2.contains(",")) {
                                String arrval[] = var2.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow.isEmpty()) {
                                        varshow = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow = varshow +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow = jsonArray2.getJSONObject(h).getString(var2);
                            }
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (varshow1.isEmpty()) {
                                        varshow1 = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        varshow1 = varshow1 +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                varshow1 = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            if (varshow.trim().equals("0.00") && varshow1.trim().equals("0.00")){
                            }
                            else {
                                intz++;
                                canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( varshow, pwidth - 10, (intz * 20) + initstart, paint2);
                                String setvalnext=varshow1;
                                int len= varshow1.length();
                                for(int v=0;v<14 - len;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  varshow1;
                                    else if (v==1)
                                        setvalnext="  "+  varshow1;
                                    else if (v==2)
                                        setvalnext="   "+  varshow1;
                                    else if (v==3)
                                        setvalnext="    "+  varshow1;
                                    else if (v==4)
                                        setvalnext="     "+  varshow1;
                                    else if (v==5)
                                        setvalnext="      "+  varshow1;
                                    else if (v==6)
                                        setvalnext="       "+  varshow1;
                                    else if (v==7)
                                        setvalnext="        "+  varshow1;
                                    else if (v==8)
                                        setvalnext="         "+  varshow1;
                                    else if (v==9)
                                        setvalnext="          "+  varshow1;
                                    else if (v==10)
                                        setvalnext="           "+  varshow1;
                                    else if (v==11)
                                        setvalnext="            "+  varshow1;
                                    else if (v==12)
                                        setvalnext="             "+  varshow1;
                                    else if (v==13)
                                        setvalnext="              "+  varshow1;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            // The GST line has no value: gstval is empty, so the padding loop runs
                            // all 14 passes and draws 14 spaces in the right-hand column.
                            if (gst.equals("2")) {
                                intz++;
                                canvas.drawText( "GST", 30, (intz * 20) + initstart, paint2);
                                canvas.drawText( "", pwidth - 10, (intz * 20) + initstart, paint2);
                                String gstval="";
                                String setvalnext="";
                                for(int v=0;v<14;v++)
                                {
                                    if (v==0)
                                        setvalnext=" "+  gstval;
                                    else if (v==1)
                                        setvalnext="  "+  gstval;
                                    else if (v==2)
                                        setvalnext="   "+  gstval;
                                    else if (v==3)
                                        setvalnext="    "+  gstval;
                                    else if (v==4)
                                        setvalnext="     "+  gstval;
                                    else if (v==5)
                                        setvalnext="      "+  gstval;
                                    else if (v==6)
                                        setvalnext="       "+  gstval;
                                    else if (v==7)
                                        setvalnext="        "+  gstval;
                                    else if (v==8)
                                        setvalnext="         "+  gstval;
                                    else if (v==9)
                                        setvalnext="          "+  gstval;
                                    else if (v==10)
                                        setvalnext="           "+  gstval;
                                    else if (v==11)
                                        setvalnext="            "+  gstval;
                                    else if (v==12)
                                        setvalnext="             "+  gstval;
                                    else if (v==13)
                                        setvalnext="              "+  gstval;

                                }
                                canvas.drawText( setvalnext, pwidth + pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            }
                            break;
                        // One line with the prefix at x 30 and the value from var4 at two pwidths
                        // − 10; intz advances before and after, so a blank line follows the
                        // footer.
                        case "footer":
                            String setval="";
                            intz++;
                            if (var4.contains(",")) {
                                String arrval[] = var4.split(",");
                                for (int m=0;m<arrval.length;m++){
                                    String arr = arrval[m];
                                    if (setval.isEmpty()) {
                                        setval = jsonArray2.getJSONObject(h).getString(arr);
                                    }
                                    else    {
                                        setval = setval +" " + jsonArray2.getJSONObject(h).getString(arr) ;
                                    }
                                }
                            }
                            else {
                                setval = jsonArray2.getJSONObject(h).getString(var4);
                            }
                            canvas.drawText( prefix, 30, (intz * 20) + initstart, paint2);
                            canvas.drawText( "" , pwidth - 10, (intz * 20) + initstart, paint2);
                            String setvalnext=setval;
                            int len= setval.length();
                            // Same 14-character left padding as the other rows: "2,400.00" has
                            // length 8 and gets 6 spaces.
                            for(int v=0;v<14 - len;v++)
                            {
                                if (v==0)
                                    setvalnext=" "+  setval;
                                else if (v==1)
                                    setvalnext="  "+  setval;
                                else if (v==2)
                                    setvalnext="   "+  setval;
                                else if (v==3)
                                    setvalnext="    "+  setval;
                                else if (v==4)
                                    setvalnext="     "+  setval;
                                else if (v==5)
                                    setvalnext="      "+  setval;
                                else if (v==6)
                                    setvalnext="       "+  setval;
                                else if (v==7)
                                    setvalnext="        "+  setval;
                                else if (v==8)
                                    setvalnext="         "+  setval;
                                else if (v==9)
                                    setvalnext="          "+  setval;
                                else if (v==10)
                                    setvalnext="           "+  setval;
                                else if (v==11)
                                    setvalnext="            "+  setval;
                                else if (v==12)
                                    setvalnext="             "+  setval;
                                else if (v==13)
                                    setvalnext="              "+  setval;

                            }
                            canvas.drawText( setvalnext, pwidth + pwidth - 10, (intz * 20) + initstart, paint2);
                            intz++;
                            break;
                        default:
                            break;

                    }
                    // Holds the y of the last config row processed; a skipped row leaves intz
                    // unchanged, so it repeats the previous line's y. With no rows from index 4 on
                    // it stays at 1.
                    liney = (intz * 20) + initstart;

                }

                String linestring="-----------------------------------------------------------------------------------";
                // The dashed separator is drawn at x 30 on liney, once per item.
                canvas.drawText( linestring, 30, liney, paint2);
            }

        }


    }
}
