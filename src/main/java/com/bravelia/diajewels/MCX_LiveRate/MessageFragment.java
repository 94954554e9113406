/*
 * Shows a list of alerts fetched with Retrofit, filtered by profile values stored in "MyPref".
 * initview reads those values and sets up the RecyclerView. It then calls getAlerts and adds a
 * scroll listener whose onLoadMore calls addDataToList. getAlerts replaces the list and the
 * adapter with the reply's items. addDataToList only advances a counter and redraws after a delay.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.AdminPanel.UserListActivity.EndlessRecyclerOnScrollListener;
import com.bravelia.diajewels.AlertActivity.AdapterAlert;
import com.bravelia.diajewels.AlertActivity.ObjectAlert;
import com.bravelia.diajewels.MyDividerItemDecoration;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.Retrofit_Classes.APIClient;
import com.bravelia.diajewels.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends Fragment {
    View root;
    Context context;
    RecyclerView recyclerView;
    AdapterAlert reAdapter;
    ArrayList<ObjectAlert.Ledger_Value> myList;
    ProgressDialog pdialog;
    int mLoadedItems = 0;
    private APiInterface aPiInterface;
    SharedPreferences.Editor editor;
    String rating, grade, closingday, category, mobile, area;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_message, container, false);
        context = getContext();
        initview();
        return root;
    }

    private void initview() {
        SharedPreferences pref1 = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref1.edit();
        rating = pref1.getString("rating", "");
        grade = pref1.getString("grade", "");
        // Stored under "closingdate" but held and sent as closingday.
        closingday = pref1.getString("closingdate", "");
        area = pref1.getString("area", "");
        category = pref1.getString("category", "");
        // mobile is sent exactly as stored, even when empty. The other filters are defaulted to
        // "0" in getAlerts.
        mobile = pref1.getString("mobile", "");

        myList = new ArrayList<>();
        recyclerView = root.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL, 16));

        getAlerts();


        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                addDataToList();
            }

        });

    }

    private void getAlerts() {
        pdialog = new ProgressDialog(context);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        // The "0" defaults overwrite the fields themselves, so they stay in place for any later
        // call in this fragment.
        if (rating.length()==0){
            rating = "0";
        }if (grade.length()==0){
            grade = "0";
        }if (category.length()==0){
            category = "0";
        }if (closingday.length()==0){
            closingday = "0";
        }if (area.length()==0){
            area = "0";
        }


        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Arguments go in the order category, mobile, grade, rating, closingday, area, which has
        // to match get_Alert's parameter order.
        Call<ObjectAlert> callalert = aPiInterface.get_Alert(category, mobile, grade, rating, closingday, area);
        callalert.enqueue(new Callback<ObjectAlert>() {
            @Override
            public void onResponse(Call<ObjectAlert> call, Response<ObjectAlert> response) {
                // Retrofit gives a null body for a non-success HTTP code; that case shows "Network
                // Issues". The dialog is closed before the check, so it closes either way.
                ObjectAlert myresult = response.body();
                pdialog.dismiss();
                if (myresult == null) {
                    Toast.makeText(context, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply's item list replaces myList and a fresh adapter is set, so each load
                // shows only the latest reply.
                myList = myresult.item;
                reAdapter = new AdapterAlert(myList, context);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ObjectAlert> call, Throwable t) {
                // Called when no reply arrives, such as no connection or a timeout, or when the
                // reply cannot be converted; the list is left as it was.
                Toast.makeText(context, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();

            }
        });

    }
    private void addDataToList() {
        // new Handler() binds to the calling thread's looper, the main thread for a scroll
        // callback, so run executes there after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // i runs from 0 to 20 inclusive, so each call adds 21 to mLoadedItems. myList is
                // not changed, so the notify only redraws the current items.
                for (int i = 0; i <= 20; i++) mLoadedItems++;
                reAdapter.notifyDataSetChanged();
            }
        }, 1500);
    }
}
