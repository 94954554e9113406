/*
 * Supplies grid cells for a list of ModelBrochures. getView inflates or reuses an item_brochure
 * view, sets the name and queues an image download on the app-wide Volley queue. The downloaded
 * bitmap is written straight into the cell's ImageView. getItem returns the model and getItemId
 * its position.
 */
package com.bravelia.diajewels.BrochuresActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.R;

import java.util.List;

// A grid cell per brochure: its name and image.
public class AdapterBrochures extends BaseAdapter {
    private Context context;
    private List<ModelBrochures> list;
    private RequestQueue requestQueue;

    public AdapterBrochures(Context context, List<ModelBrochures> list) {
        this.context = context;
        this.list = list;
        // Fetched once per adapter; AppRequestQueue builds it on the application context, so every
        // adapter shares it.
        requestQueue = AppRequestQueue.get(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brochure, parent, false);
        }
        ModelBrochures item = list.get(position);
        TextView txt_name = convertView.findViewById(R.id.txt_name);
        final ImageView img_brochure = convertView.findViewById(R.id.img_brochure);
        txt_name.setText(item.getItemname());
        // Clears a recycled cell's old bitmap so a stale image is not shown while the new download
        // runs.
        img_brochure.setImageBitmap(null);
        // getImgurl() must be non-null here; an empty URL means no request and a blank image.
        if (!item.getImgurl().isEmpty()) {
            requestQueue.add(new ImageRequest(item.getImgurl(), img_brochure::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        }
        return convertView;
    }
}
