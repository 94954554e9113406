/*
 * Binds each ObjectAlert.Ledger_Value to an item_alert row showing its message and date.
 * ViewHolders look up the two TextViews once, and onBindViewHolder only sets their text.
 */
package com.bravelia.diajewels.AlertActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.R;

import java.util.ArrayList;

public class AdapterAlert extends RecyclerView.Adapter<AdapterAlert.ViewHolder> {
    /**
     * Held by reference, so changes to the caller's list appear only after the caller notifies
     * this adapter.
     */
    private ArrayList<ObjectAlert.Ledger_Value> myList;
    private Context context;

    public AdapterAlert(ArrayList<ObjectAlert.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_alert, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjectAlert.Ledger_Value item = myList.get(position);
        holder.txt_message.setText(item.getMessage());
        holder.txt_date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Caches the row's views so binding a recycled row skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_message, txt_date;

        ViewHolder(View itemView) {
            super(itemView);
            txt_message = itemView.findViewById(R.id.txt_message);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }
}
