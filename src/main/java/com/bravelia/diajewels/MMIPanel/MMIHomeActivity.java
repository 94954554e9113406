/*
 * Drives a drawer-based home screen that fetches settings and a menu grid from the server each
 * time it resumes, and caches the settings in the "MyPref" shared preferences. onCreate sets up
 * the toolbar, the drawer and a two-column RecyclerView, starts a Play in-app update check and
 * resets the popup flag for this activity instance. On each resume, softid "SQLECAT" runs
 * Get_Item, Get_Data_Studd and GET_DetailApi at once. Any other softid first validates the user
 * with GET_UserAi, whose success starts those three. Every resume also calls GET_GROUP to fill the
 * grid. Each request chooses its URL from the stored ECAT_TYPE: "2" builds an http address from
 * the stored ip, and any other value uses a fixed WebServices constant. Replies are written
 * through one shared editor, and the rights string stored there controls the grid adapter and the
 * CRM lookup.
 */
package com.bravelia.diajewels.MMIPanel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.AddItem.ItemListActivity;
import com.bravelia.diajewels.Add_Category.CategoryListActivity;
import com.bravelia.diajewels.AdminPanel.FilterConfig.FilterConfigActivity;
import com.bravelia.diajewels.AdminPanel.SetDesign.SetDesignActivity;
import com.bravelia.diajewels.AdminPanel.SetStudd.SetStudd;
import com.bravelia.diajewels.Comserv.Comserv;
import com.bravelia.diajewels.ConfigDetail.ConfigDetails;
import com.bravelia.diajewels.MMIPanel.DayEnd.DayEnd;
import com.bravelia.diajewels.MMIPanel.ShareConfig.ShareConfig;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.Retrofit_Classes.APIClient;
import com.bravelia.diajewels.Retrofit_Classes.APiInterface;
import com.bravelia.diajewels.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected receives every tap on
 * the navigation drawer.
 */
public class MMIHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Values copied from preferences once in onCreate: the logged-in mobile, the registered mobile,
   * the software id and ECAT_TYPE_NEW. They are not reread later, so a change to those preferences
   * takes effect only when the activity is created again.
   */
  String mobilenew, regmobile, softid, ECAT_TYPE_NEW;
  /**
   * Rows shown in the grid; each successful GET_GROUP reply replaces the whole list with its item
   * list.
   */
  ArrayList<ModelHomePanel.Ledger_Value> myList;
  RecyclerView recyclerView;
  /**
   * Rebuilt on every successful GET_GROUP reply with the rights string current at that moment.
   */
  AdapterHomePanel reAdapter;
  /**
   * Retrofit service; onCreate creates it from APIClient, and GET_GROUP recreates it on every
   * call, against either the stored ip or APIClient.
   */
  private APiInterface aPiInterface;
  ProgressDialog pdialog;
  /**
   * Single preferences file and one editor shared by every callback in this class; each callback
   * calls apply to persist its own puts.
   */
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  private NavigationView nv;
  private ActionBarDrawerToggle toggle;
  private DrawerLayout dl;
  private JSONArray result;
  /**
   * Twelve-character flag string handed to AdapterHomePanel. Get_Item reads its eighth character
   * (index 7) to decide on the CRM lookup, so it must stay at least eight characters long.
   */
  String rights = "000000000000";
  /**
   * popup_display mirrors the preference of the same name, which GET_DetailApi reads.
   * currentVersion holds the installed versionName, or stays empty if the package lookup fails.
   */
  String popup_display = "0", currentVersion = "";

  // Request code of the in-app update flow.
  private static final int REQ_CODE_VERSION_UPDATE = 530;
  /**
   * Created in checkForAppUpdate during onCreate and then used by checkNewAppVersionState on every
   * onResume, which depends on onCreate having run first.
   */
  private AppUpdateManager appUpdateManager;
  /**
   * Registered only for a flexible update. It is removed once the download finishes, when the
   * update flow returns without RESULT_OK, or when the activity is destroyed.
   */
  private InstallStateUpdatedListener installStateUpdatedListener;
  /**
   * Anchor view for the snackbar that offers to restart after a downloaded update.
   */
  private CoordinatorLayout coordinatorLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mmihome);
    new Comserv().checkAndRequestPermissions(getApplicationContext(), this);
    // The update check is asynchronous; the snackbar it may show later needs coordinatorLayout,
    // which is assigned a few lines below.
    checkForAppUpdate();
    try {
      // currentVersion is sent by FileUpdateAPI and compared as a float against the server's
      // appversion in Get_Item.
      currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    coordinatorLayout = findViewById(R.id.coordinatorLayout);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // Shows the home/logo area and hides the title text; the up arrow enabled below becomes the
    // drawer toggle icon.
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayUseLogoEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    dl = findViewById(R.id.drawer_layout);
    // The toggle links the action bar's home button to the drawer. syncState sets the icon to
    // match the drawer's current open or closed state, and onOptionsItemSelected forwards taps to
    // it.
    toggle = new ActionBarDrawerToggle(this, dl, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

    dl.addDrawerListener(toggle);
    toggle.syncState();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    nv = findViewById(R.id.nv);
    nv.setNavigationItemSelectedListener(MMIHomeActivity.this);

    View hView = nv.getHeaderView(0);
    TextView nav_name = hView.findViewById(R.id.txt_username);
    ImageView mem_info = hView.findViewById(R.id.mem_info);
    ImageView nav_profile = hView.findViewById(R.id.imageProfile);

    pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    editor = pref.edit();
    // Resets the pending-customer popup flag on every creation. GET_DetailApi shows that popup
    // only while the flag is "0", and the popup's OK button sets it to "1".
    editor.putString("popup_display", "0");
    editor.apply();

    // FLAG_SECURE blocks screenshots and screen recording of this window. It applies when the
    // stored value is "0" or missing. Get_Item refreshes the value from the server, but the window
    // flag is set only here, so a new value takes effect on the next creation.
    String screenshot = pref.getString("screenshot", "0");
    if (screenshot.equals("0")) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
              WindowManager.LayoutParams.FLAG_SECURE);
    }

    // Empty-string defaults mean a missing login leaves these as "", so the equals calls made on
    // them later do not throw.
    mobilenew = pref.getString("mobile", "");
    regmobile = pref.getString("regmobile", "");
    softid = pref.getString("softid", "");

    ECAT_TYPE_NEW = pref.getString("ECAT_TYPE_NEW", "");
    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    aPiInterface = APIClient.getApiClient().create(APiInterface.class);

    // Starts empty; the grid gets an adapter only when GET_GROUP's reply arrives.
    myList = new ArrayList<>();

    //    Initialization Recycle View
    recyclerView = findViewById(R.id.recycle);
    // The grid manager set last replaces the linear one, so the list shows two columns.
    // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
  }

  @Override
  public void onResume() {
    super.onResume();

    // Picks up a flexible update that finished downloading, or an immediate one already in
    // progress, while the screen was in the background.
    checkNewAppVersionState();
    // For "SQLECAT" the user check is skipped and the three detail requests start at once;
    // otherwise they start only after GET_UserAi receives success "1".
    if (softid.equals("SQLECAT")) {
      GET_DetailApi();
      Get_Item();
      Get_Data_Studd();
    } else {
      GET_UserAi();
    }
    // Runs on both paths. It reads rights from preferences at the moment it is called, so rights
    // saved by a GET_UserAi reply are picked up on the next call.
    GET_GROUP();
  }

  /**
   * Loads the home grid through Retrofit. It reads the stored connection values and sends them,
   * with both type values, to GET_MMIHOME. A non-null reply replaces myList and installs a fresh
   * adapter. A failure or an empty body only shows a toast and keeps the current grid.
   */
  private void GET_GROUP() {

    String ip = pref.getString("ip", "");
    String db = pref.getString("db", "");
    String ipusername = pref.getString("ipusername", "");
    String pswd = pref.getString("pswd", "");
    String ftppath = pref.getString("ftppath", "");

    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    // This local copy shadows the field of the same name, so this call uses the value stored now
    // rather than the one read in onCreate.
    String ECAT_TYPE_NEW = pref.getString("ECAT_TYPE_NEW", "");
    rights = pref.getString("rights", "");
    // An empty or missing rights value is replaced by twelve zeros and saved, so the adapter and
    // Get_Item's index-7 check receive a full-length string.
    if (rights.isEmpty()) {
      rights = "000000000000";
      editor.putString("rights", "000000000000");
      editor.apply();
    }

    if (ECAT_TYPE.equals("2")) {
      String m_url = "http://" + pref.getString("ip", "") + "/diajewels/";
      Retrofit retrofit = new Retrofit.Builder()
              .baseUrl(m_url)
              .addConverterFactory(GsonConverterFactory.create())
              .build();
      aPiInterface = retrofit.create(APiInterface.class);
    } else {
      aPiInterface = APIClient.getApiClient().create(APiInterface.class);
    }

    Call<ModelHomePanel> call = aPiInterface.GET_MMIHOME(ip, ipusername, pswd, db, ftppath
            , ECAT_TYPE
            , ECAT_TYPE_NEW);
    call.enqueue(new Callback<ModelHomePanel>() {
      @Override
      public void onResponse(Call<ModelHomePanel> call, Response<ModelHomePanel> response) {
        // Retrofit returns a null body for a non-2xx status; that case gets the same toast as a
        // transport failure.
        ModelHomePanel container = response.body();
        if (container == null) {
          Toast.makeText(MMIHomeActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
          return;
        }
        myList = container.item;
        // A new adapter is built on every reply, so it always carries the rights value read at the
        // start of this call.
        reAdapter = new AdapterHomePanel(myList, rights, MMIHomeActivity.this);
        recyclerView.setAdapter(reAdapter);
        reAdapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(Call<ModelHomePanel> call, Throwable t) {
        Toast.makeText(MMIHomeActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Checks the login with the server by posting softid and mobile to CHECK_USER. On success "1" it
   * queues the three detail requests and saves the returned rights. Otherwise it shows the
   * server's message, and on OK it clears every preference and closes the screen. A reply without
   * success or message throws JSONException, and the catch discards it after logging.
   */
  private void GET_UserAi() {
    StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.CHECK_USER, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {

        try {
          JSONObject jsonObject = new JSONObject(response);
          String success = jsonObject.getString("success");
          String message = jsonObject.getString("message");

          // Volley delivers replies on the main thread after this callback returns. That means
          // rights is assigned below before Get_Item's reply reads it, even though the requests
          // are queued first.
          if (success.equals("1")) {
            Get_Item();
            Get_Data_Studd();
            GET_DetailApi();
            rights = jsonObject.getString("rights");
            editor.putString("rights", rights);
            editor.apply();
          } else {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MMIHomeActivity.this);
            alertDialog.setTitle("");
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Clearing the shared editor wipes every key in MyPref, including the
                        // login values read in onCreate, before the activity finishes.
                        editor.clear();
                        editor.apply();
                        finish();
                      }
                    });
            alertDialog.show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network or server errors only show a toast; the screen stays open with whatever was
        // cached earlier.
        Toast.makeText(MMIHomeActivity.this, "" + error, Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();

        params.put("softid", softid);
        params.put("mobile", mobilenew);
        return params;
      }
    };
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    // 5000 ms timeout, one retry, backoff multiplier 1. The retry's timeout grows to 5000 + 5000 ×
    // 1 = 10000 ms, so an unreachable server fails after about 15 s in total.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
    requestQueue.add(stringRequest);
  }

  /**
   * Fetches the item and app configuration and copies most reply fields into preferences. Fields
   * read before the success check are saved on any parseable reply. The design captions, the item
   * captions, gst, tagverification, orderdelete and profiledisplay are saved only when success is
   * "1". Afterwards it may start the CRM database lookup and the file-update prompt.
   */
  private void Get_Item() {

    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    String m_url;
    // Type "2" posts to get_itemshow.php on the stored ip; every other type uses
    // WebServices.GET_ITEM_SHOW.
    if (ECAT_TYPE.equals("2")) {
      m_url = "http://" + pref.getString("ip", "") + "/diajewels/get_itemshow.php";
    } else {
      m_url = WebServices.GET_ITEM_SHOW;
    }

    StringRequest stringRequest = new StringRequest(Request.Method.POST, m_url, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          String success = jsonObject.getString("success");
          String crmid = jsonObject.getString("crmid");

          // addyourdemand is reset to "0" here and overwritten with the reply's value further down
          // in the same edit, so the reply's value is what gets saved.
          editor.putString("addyourdemand", "0");
          editor.putString("crmid", crmid);

          String share_detail = jsonObject.getString("share_detail");
          String cus_details = jsonObject.getString("cus_details");
          String vist_reason = jsonObject.getString("vist_reason");
          String qty = jsonObject.getString("qty");
          String rgap = jsonObject.getString("rgap");
          String chqty = jsonObject.getString("chqty");
          String sorder = jsonObject.getString("sorder");
          String interested = jsonObject.getString("interested");
          String addyourdemand = jsonObject.getString("addyourdemand");
          String wtgap = jsonObject.getString("wtgap");
          String wtdec = jsonObject.getString("wtdec");
          String printer = jsonObject.getString("printer");
          String tgstatus = jsonObject.getString("tgstatus");
          String instk = jsonObject.getString("instk");
          String outstk = jsonObject.getString("outstk");

          String disrate = jsonObject.getString("disrate");
          String vcmobile = jsonObject.getString("vcmobile");
          String displayby = jsonObject.getString("displayby");
          String visitdis = jsonObject.getString("visitdis");
          // The reply key configgst is saved as gst (only on success), while the reply key gst
          // becomes adddesign_gst; the names swap between the reply and storage.
          String gst = jsonObject.getString("configgst");

          String screenshot = jsonObject.getString("screenshot");
          String appversion = jsonObject.getString("appversion");
          String appupdatedate = jsonObject.getString("appupdatedate");

          String dm_pc = jsonObject.getString("dm_pc");
          String img_compress = jsonObject.getString("img_compress");
          String rfid_lic = jsonObject.getString("rfid_lic");

          editor.putString("rfid_lic", rfid_lic);
          editor.putString("img_compress", img_compress);
          // btn_group and bg_logo are reset to fixed values on every reply rather than taken from
          // the server.
          editor.putString("btn_group", "0");
          editor.putString("bg_logo", "");
          editor.putString("share_detail", share_detail);
          editor.putString("appversion", appversion);
          editor.putString("appupdatedate", appupdatedate);
          editor.putString("screenshot", screenshot);

          editor.putString("visitdis", visitdis);
          editor.putString("displayby", displayby);
          editor.putString("vcmobile", vcmobile);
          editor.putString("disrate", disrate);

          editor.putString("tgstatus", tgstatus);
          editor.putString("instk", instk);
          editor.putString("outstk", outstk);

          editor.putString("wtdec", wtdec);
          editor.putString("wtgap", wtgap);
          editor.putString("addyourdemand", addyourdemand);
          editor.putString("interested", interested);

          // The reply's qty, rgap, chqty and sorder are stored under save-prefixed keys.
          editor.putString("saveqty", qty);
          editor.putString("savergap", rgap);
          editor.putString("savechqty", chqty);
          editor.putString("savesorder", sorder);

          editor.putString("cus_details", cus_details);
          editor.putString("vist_reason", vist_reason);

          editor.putString("printer", printer);

          editor.putString("dm_pc", dm_pc);

          if (success.equals("1")) {
            String item1 = jsonObject.getString("item1");
            String item2 = jsonObject.getString("item2");
            String item3 = jsonObject.getString("item3");
            String item4 = jsonObject.getString("item4");

            String idesc = jsonObject.getString("idesc");
            String tgno = jsonObject.getString("tgno");
            String gwt = jsonObject.getString("gwt");
            String wt = jsonObject.getString("wt");
            String sdiwt = jsonObject.getString("sdiwt");
            String sstnwt = jsonObject.getString("sstnwt");
            String stamp = jsonObject.getString("stamp");
            String mrp = jsonObject.getString("mrp");
            String configgst = jsonObject.getString("gst");
            String remarks = jsonObject.getString("remarks");
            String orderdelete = jsonObject.getString("orderdelete");
            String profiledisplay = jsonObject.getString("profiledisplay");
            String tagverification = jsonObject.getString("tagverification");

            editor.putString("adddesign_idesc", idesc);
            editor.putString("adddesign_tgno", tgno);
            editor.putString("adddesign_gwt", gwt);
            editor.putString("adddesign_wt", wt);
            editor.putString("adddesign_sdiwt", sdiwt);
            editor.putString("adddesign_sstnwt", sstnwt);
            editor.putString("adddesign_stamp", stamp);
            editor.putString("adddesign_mrp", mrp);
            editor.putString("adddesign_gst", configgst);
            editor.putString("adddesign_remarks", remarks);

            editor.putString("item1", item1);
            editor.putString("item2", item2);
            editor.putString("item3", item3);
            editor.putString("item4", item4);
            editor.putString("gst", gst);

            editor.putString("tagverification", tagverification);
            editor.putString("orderdelete", orderdelete);
            editor.putString("profiledisplay", profiledisplay);
          }
          // A single apply persists every put above. Any missing key before this point throws
          // JSONException, which skips this apply and the two checks below.
          editor.apply();

          // The CRM lookup runs when the eighth rights character is "0" or the reply has a
          // non-empty crmid. Example: rights "000000000000" gives substring(7, 8) = "0", so the
          // lookup runs even with an empty crmid. rights must be at least eight characters long,
          // or substring throws.
          if (rights.substring(7, 8).equals("0") || crmid.length() != 0) {
            GET_CRM_DATABASE_API(crmid);
          }

          // Both strings are parsed as floats. Example: server "1.2" against installed "1.5" gives
          // 1.2 < 1.5, so the update prompt appears; an equal or higher server version shows
          // nothing.
          if (Float.parseFloat(appversion) < Float.parseFloat(currentVersion)) {
            ShowDialog();
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(MMIHomeActivity.this, "" + error, Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        // Sends an empty mobile and both type values. The connection fields are added only for
        // types "1" and "2", with the same content in both branches.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "");
        String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
        String ECAT_TYPE_NEW = pref.getString("ECAT_TYPE_NEW", "");

        params.put("apptype", ECAT_TYPE);
        params.put("apptype_4", ECAT_TYPE_NEW);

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

        } else if (ECAT_TYPE.equals("2")) {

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
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
    requestQueue.add(stringRequest);
  }

  /**
   * Asks whether to run the file update: Yes calls FileUpdateAPI, and No just closes the dialog.
   */
  private void ShowDialog() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("Please Update file");
    alertDialog.setMessage("");
    alertDialog.setPositiveButton("Yes",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                FileUpdateAPI();
              }
            });
    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    alertDialog.show();
  }

  /**
   * Posts the installed version, with the type values and, for type "1" or "2", connection fields,
   * to hit.php on the stored ip for type "2", or to WebServices.UPDATE_API otherwise. Any
   * parseable reply reloads the grid and shows the server's message, whatever its success value.
   */
  private void FileUpdateAPI() {

    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    String m_url;
    if (ECAT_TYPE.equals("2")) {
      m_url = "http://" + pref.getString("ip", "") + "/diajewels/hit.php";
    } else {
      m_url = WebServices.UPDATE_API;
    }

    StringRequest stringRequest = new StringRequest(Request.Method.POST, m_url, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          String success = jsonObject.getString("success");
          String message = jsonObject.getString("message");

          // The grid reload is queued before the message dialog appears, so fresh rows can arrive
          // while the user reads it.
          GET_GROUP();
          AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
          alertDialog.setTitle(null);
          alertDialog.setMessage(message);
          alertDialog.setPositiveButton("Yes",
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.cancel();
                    }
                  });
          alertDialog.show();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(MMIHomeActivity.this, "" + error, Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
        String ECAT_TYPE_NEW = pref.getString("ECAT_TYPE_NEW", "");
        params.put("apptype", ECAT_TYPE);
        params.put("apptype_4", ECAT_TYPE_NEW);
        params.put("appversion", currentVersion);

        // Type "1" sends the full connection set; type "2" sends only ftppath besides the common
        // fields; other types send neither.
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

        } else if (ECAT_TYPE.equals("2")) {

          String ftppath = pref.getString("ftppath", "");

          params.put("ftppath", ftppath);
        }

        return params;
      }
    };
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
    requestQueue.add(stringRequest);
  }

  /**
   * Loads up to twenty column widths from the configuration selected by tsno "44" and saves them
   * as itemwidth0 to itemwidth19. All twenty are first reset to "0", so no width from an earlier,
   * longer reply survives.
   */
  private void Get_Data_Studd() {

    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    String m_url;
    if (ECAT_TYPE.equals("2")) {
      m_url = "http://" + pref.getString("ip", "") + "/diajewels/get_studddata.php";
    } else {
      m_url = WebServices.GET_STUDDDATA;
    }

    StringRequest stringRequest = new StringRequest(Request.Method.POST, m_url, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          // The reset runs before parsing, so even a malformed reply leaves all twenty widths at
          // "0".
          editor.putString("itemwidth0", "0");
          editor.putString("itemwidth1", "0");
          editor.putString("itemwidth2", "0");
          editor.putString("itemwidth3", "0");
          editor.putString("itemwidth4", "0");
          editor.putString("itemwidth5", "0");
          editor.putString("itemwidth6", "0");
          editor.putString("itemwidth7", "0");
          editor.putString("itemwidth8", "0");
          editor.putString("itemwidth9", "0");
          editor.putString("itemwidth10", "0");
          editor.putString("itemwidth11", "0");
          editor.putString("itemwidth12", "0");
          editor.putString("itemwidth13", "0");
          editor.putString("itemwidth14", "0");
          editor.putString("itemwidth15", "0");
          editor.putString("itemwidth16", "0");
          editor.putString("itemwidth17", "0");
          editor.putString("itemwidth18", "0");
          editor.putString("itemwidth19", "0");
          editor.apply();

          JSONObject jsonObject = new JSONObject(response);

          JSONArray myob = jsonObject.getJSONArray("data");

          // An empty data array shows a toast and leaves every width at "0".
          if (myob.length() == 0) {
            Toast.makeText(MMIHomeActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
          } else {

            // Row i's width is stored as itemwidth<i> for i from 0 to 19; rows after the twentieth
            // are read but not stored. Example: three rows set itemwidth0 to itemwidth2 and leave
            // itemwidth3 to itemwidth19 at "0". The other fields read from each row are not
            // stored.
            for (int i = 0; i < myob.length(); i++) {

              JSONObject jo = myob.getJSONObject(i);
              String stid = jo.getString("stid");
              String fieldname = jo.getString("fieldname");
              String srno = jo.getString("srno");
              String caption = jo.getString("caption");
              String width = jo.getString("width");
              String value = jo.getString("value");

              if (i == 0) {
                editor.putString("itemwidth0", width);
              }
              if (i == 1) {
                editor.putString("itemwidth1", width);
              }
              if (i == 2) {
                editor.putString("itemwidth2", width);
              }
              if (i == 3) {
                editor.putString("itemwidth3", width);
              }
              if (i == 4) {
                editor.putString("itemwidth4", width);
              }
              if (i == 5) {
                editor.putString("itemwidth5", width);
              }
              if (i == 6) {
                editor.putString("itemwidth6", width);
              }
              if (i == 7) {
                editor.putString("itemwidth7", width);
              }
              if (i == 8) {
                editor.putString("itemwidth8", width);
              }
              if (i == 9) {
                editor.putString("itemwidth9", width);
              }
              if (i == 10) {
                editor.putString("itemwidth10", width);
              }
              if (i == 11) {
                editor.putString("itemwidth11", width);
              }
              if (i == 12) {
                editor.putString("itemwidth12", width);
              }
              if (i == 13) {
                editor.putString("itemwidth13", width);
              }
              if (i == 14) {
                editor.putString("itemwidth14", width);
              }
              if (i == 15) {
                editor.putString("itemwidth15", width);
              }
              if (i == 16) {
                editor.putString("itemwidth16", width);
              }
              if (i == 17) {
                editor.putString("itemwidth17", width);
              }
              if (i == 18) {
                editor.putString("itemwidth18", width);
              }
              if (i == 19) {
                editor.putString("itemwidth19", width);
              }
              // apply runs once per row, each time persisting the widths put so far.
              editor.apply();
            }
          }


        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Errors here show Comserv's alert with the Volley message instead of a toast.
        new Comserv().UserAlert(MMIHomeActivity.this, error.getMessage(), "Error!!!");
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobilenew);
        // tsno is fixed at "44" for this request.
        params.put("tsno", "44");
        String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
        params.put("apptype", ECAT_TYPE);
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

        } else if (ECAT_TYPE.equals("2")) {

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
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    // This request and GET_DetailApi allow 10000 ms per attempt; with multiplier 1 the single
    // retry allows up to 20000 ms.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
    requestQueue.add(stringRequest);
  }

  /**
   * Loads company details and the salesman account number. smacno is stored on every parseable
   * reply. On success "1" it also stores branchid "0", the company name as username and the email,
   * and may show the pending-customer popup. For any other success value only branchid "0" is
   * added.
   */
  private void GET_DetailApi() {
    String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
    String m_url;
    if (ECAT_TYPE.equals("2")) {
      m_url = "http://" + pref.getString("ip", "") + "/diajewels/get_company_details.php";
    } else {
      m_url = WebServices.GET_COMPANY_DETAILS;
    }
    StringRequest stringRequest = new StringRequest(Request.Method.POST, m_url, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          String success = jsonObject.getString("success");
          String smacno = jsonObject.getString("smacno");
          editor.putString("smacno", smacno);
          if (success.equals("1")) {
            String comname = jsonObject.getString("comname");
            String email = jsonObject.getString("email");
            String address = jsonObject.getString("address");
            String mobile = jsonObject.getString("mobile");
            String count = jsonObject.getString("count");

            editor.putString("branchid", "0");
            editor.putString("username", comname);
            editor.putString("email", email);
            editor.apply();

            // popup_display is reread from preferences, so pressing OK earlier in this activity
            // instance suppresses the popup. Example: count "3" with flag "0" shows "Today's
            // pending customer 3"; a count of "0" or an empty count shows nothing.
            popup_display = pref.getString("popup_display", "0");
            if (!count.isEmpty()) {
              if (popup_display.equals("0") && !count.equals("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
                alertDialog.setTitle(null);
                // The dialog is not cancelable, so the back key cannot dismiss it; only OK closes
                // it and sets the flag.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Today's pending customer " + count);
                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            editor.putString("popup_display", "1");
                            editor.apply();
                          }
                        });
                alertDialog.show();
              }
            }
          } else {
            editor.putString("branchid", "0");
            editor.apply();
          }

          // Uses the ECAT_TYPE_NEW field captured in onCreate. Unless it is "4", an smacno of "0"
          // or an empty smacno brings a warning. This check also runs when success is not "1".
          if (!ECAT_TYPE_NEW.equals("4") && (smacno.equals("0") || smacno.length() == 0)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
            alertDialog.setTitle(null);
            alertDialog.setCancelable(true);
            alertDialog.setMessage("Sorry! Salesman acno not found. please contact to admin");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
              }
            });
            alertDialog.show();
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(MMIHomeActivity.this, "" + error, Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        String ECAT_TYPE = pref.getString("ECAT_TYPE", "");
        params.put("apptype", ECAT_TYPE);
        params.put("mobile", mobilenew);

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

        } else if (ECAT_TYPE.equals("2")) {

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
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
    requestQueue.add(stringRequest);
  }

  /**
   * Looks up the CRM database connection for crmid, sent under the key softid, at
   * WebServices.GET_DB. On success "1" it saves ip, db, username and pswd under crm-prefixed keys;
   * any other reply changes nothing.
   */
  private void GET_CRM_DATABASE_API(final String crmid) {
    StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_DB, new com.android.volley.Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          String success = jsonObject.getString("success");
          String message = jsonObject.getString("message");

          if (success.equals("1")) {
            String ip = jsonObject.getString("ip");
            String db = jsonObject.getString("db");
            String username = jsonObject.getString("username");
            String pswd = jsonObject.getString("pswd");
            editor.putString("crmip", ip);
            editor.putString("crmdb", db);
            editor.putString("crmipusername", username);
            editor.putString("crmpswd", pswd);
            editor.apply();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(MMIHomeActivity.this, "" + error, Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("softid", crmid);
        return params;
      }
    };
    RequestQueue requestQueue = AppRequestQueue.get(MMIHomeActivity.this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
    requestQueue.add(stringRequest);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The drawer toggle handles home-button taps first, opening or closing the drawer; other items
    // fall through to the default handling.
    if (toggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override

  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.nav_db) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else if (mobilenew.equals(regmobile)) {
        Intent intent = new Intent(this, ConfigActivity.class);
        startActivity(intent);
      } else {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to admin");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      }
    } else if (id == R.id.nav_user) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else if (mobilenew.equals(regmobile)) {
        Intent intent = new Intent(this, UsersActivity.class);
        startActivity(intent);
      } else {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to admin");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      }
    } else if (id == R.id.nav_setdesign) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, SetDesignActivity.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_setstudd) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, SetStudd.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_companyconfig) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, ConfigDetails.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_filter) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, FilterConfigActivity.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_design) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT== ");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(getApplicationContext(), ItemListActivity.class);
        intent.putExtra("idesc", "");
        intent.putExtra("activity", "");
        startActivity(intent);
      }
    } else if (id == R.id.nav_item) {
      if (softid.equals("SQLECAT")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Sorry! you are not permissions to use. Please contact to ACME SUPPORT");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, CategoryListActivity.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_quotation) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
      alertDialog.setTitle(null);
      alertDialog.setMessage("Comming soon");
      alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
      });
      alertDialog.show();

    } else if (id == R.id.nav_dayend) {
      // Uses the value read in onCreate, not the current preference.
      if (ECAT_TYPE_NEW.equals("4")) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MMIHomeActivity.this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Not Used");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
        alertDialog.show();
      } else {
        Intent intent = new Intent(this, DayEnd.class);
        startActivity(intent);
      }
    } else if (id == R.id.nav_whatsappshare) {
      Intent intent = new Intent(this, ShareConfig.class);
      startActivity(intent);

    } else if (id == R.id.nav_share) {
      // Shares a fixed plain-text message through the system chooser, so the user picks the target
      // app.
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Dia Jewels");
      String shareMessage = "Download Dia Jewels\n\n" + "Android:\nhttps://play.google.com/store/apps/details?id=com.bravelia.jwellyecat&hl=en_IN" + "\n";
      shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
      startActivity(Intent.createChooser(shareIntent, "Share via"));
    } else if (id == R.id.nav_mmi) {
      // Opens a fixed web address in whichever app handles ACTION_VIEW.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.acme.example")));

    }
    // Runs for every item, including refused ones, so the drawer closes after each tap.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When the update flow returns without RESULT_OK, there is no download left to track, so the
    // install listener is removed. With RESULT_OK the listener stays to catch the DOWNLOADED
    // state.
    if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
      unregisterInstallStateUpdListener();
    }
  }

  @Override
  protected void onDestroy() {
    // Removes the listener so the update manager no longer calls back into a destroyed activity.
    unregisterInstallStateUpdListener();
    super.onDestroy();
  }

  //Check for update
  private void checkForAppUpdate() {
    // Creates instance of the manager.
    appUpdateManager = AppUpdateManagerFactory.create(MMIHomeActivity.this);
    // Requests information about an available update.
    Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

    // Create a listener to track request state updates.
    installStateUpdatedListener = new InstallStateUpdatedListener() {
      @Override
      public void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED)
          // After the update is downloaded, show a notification
          // and request user confirmation to restart the app.
          popupSnackbarForCompleteUpdateAndUnregister();
      }
    };

    // Checks that the platform will allow the specified type of update.
    appUpdateInfo.addOnSuccessListener(appUpdateInfo1 -> {
      // A flow starts only when the state is UPDATE_AVAILABLE; flexible is preferred and immediate
      // is the fallback.
      if (appUpdateInfo1.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
        if (appUpdateInfo1.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
          // The listener is registered before the flexible flow starts so the DOWNLOADED state is
          // not missed. The immediate branch registers no listener.
          appUpdateManager.registerListener(installStateUpdatedListener);
          startAppUpdateFlexible(appUpdateInfo1);
        } else if (appUpdateInfo1.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
          startAppUpdateImmediate(appUpdateInfo1);
        }
      }
    });
  }

  /**
   * Starts a full-screen update flow; its result comes back to onActivityResult under
   * REQ_CODE_VERSION_UPDATE. A send failure is only logged.
   */
  private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
    try {
      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
    } catch (IntentSender.SendIntentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts a flow that downloads in the background. If the flow cannot be launched, the listener
   * registered just before is removed at once.
   */
  private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
    try {
      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, REQ_CODE_VERSION_UPDATE);
    } catch (IntentSender.SendIntentException e) {
      e.printStackTrace();
      unregisterInstallStateUpdListener();
    }
  }

  // Displays the snackbar notification and call to action.
  // Needed only for Flexible app update
  private void popupSnackbarForCompleteUpdateAndUnregister() {
    // LENGTH_INDEFINITE keeps the snackbar visible until the user acts; its action calls
    // completeUpdate to install the downloaded update.
    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.restart, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        appUpdateManager.completeUpdate();
      }
    });

    snackbar.setActionTextColor(getResources().getColor(R.color.green));
    snackbar.show();
    // The listener is removed right after showing, since the DOWNLOADED state it waited for has
    // arrived.
    unregisterInstallStateUpdListener();
  }

  // Checks that the update is not stalled during 'onResume()'.
  private void checkNewAppVersionState() {
    // Called from every onResume. It catches downloads that finished while the activity was paused
    // and resumes immediate flows that were interrupted.
    appUpdateManager
            .getAppUpdateInfo()
            .addOnSuccessListener(
                    appUpdateInfo -> {
                      //FLEXIBLE:
                      // If the update is downloaded but not installed,
                      // notify the user to complete the update.
                      if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdateAndUnregister();
                      }

                      //IMMEDIATE:
                      if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        startAppUpdateImmediate(appUpdateInfo);
                      }
                    });
  }

  /**
   * Needed only for FLEXIBLE update
   */
  private void unregisterInstallStateUpdListener() {
    // The null checks let this run from onActivityResult, onDestroy, the snackbar and the flexible
    // failure path without depending on which of them ran first.
    if (appUpdateManager != null && installStateUpdatedListener != null)
      appUpdateManager.unregisterListener(installStateUpdatedListener);
  }
}
