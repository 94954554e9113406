/*
 * Binds each ModelHomePanel.Ledger_Value to an item_home_panel tile by setting its caption and
 * value text. The ViewHolder finds both TextViews once per inflated tile.
 */
package com.bravelia.diajewels.MMIPanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.R;

import java.util.ArrayList;

// The admin panel's tiles, each with its caption and figure.
public class AdapterHomePanel extends RecyclerView.Adapter<AdapterHomePanel.ViewHolder> {
    private ArrayList<ModelHomePanel.Ledger_Value> myList;
    private Context context;

    /**
     * Keeps the caller's list by reference, so the caller must notify this adapter after changing
     * it.
     */
    public AdapterHomePanel(ArrayList<ModelHomePanel.Ledger_Value> myList, String rights, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelHomePanel.Ledger_Value item = myList.get(position);
        // setText with a null value shows an empty text instead of failing.
        holder.txt_caption.setText(item.getCaption());
        holder.txt_value.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Caches both TextViews so rebinding a recycled tile only updates text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_caption, txt_value;

        ViewHolder(View itemView) {
            super(itemView);
            txt_caption = itemView.findViewById(R.id.txt_caption);
            txt_value = itemView.findViewById(R.id.txt_value);
        }
    }
}
