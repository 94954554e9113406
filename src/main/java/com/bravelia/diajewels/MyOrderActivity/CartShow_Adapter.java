/*
 * Binds CartShowObject entries to item_cart_show rows. onBindViewHolder writes the labelled text
 * fields and, when the item has an image URL, queues a download on the shared Volley queue. The
 * downloaded bitmap is set directly on the row's ImageView. ViewHolder looks up the eight views
 * once per inflated row. The list is kept by reference, so callers must notify the adapter after
 * changing it.
 */
package com.bravelia.diajewels.MyOrderActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.R;

import java.util.List;

// The items of one order: design, tag, weights, quantity, dates, status, remarks and image.
public class CartShow_Adapter extends RecyclerView.Adapter<CartShow_Adapter.ViewHolder> {
    private Context context;
    private List<CartShowObject> list;
    private RequestQueue requestQueue;

    public CartShow_Adapter(Context context, String mobile, List<CartShowObject> list) {
        this.context = context;
        this.list = list;
        // One queue serves every row; AppRequestQueue creates it on the first call.
        requestQueue = AppRequestQueue.get(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartShowObject item = list.get(position);
        holder.txt_idesc.setText(item.getIdesc());
        holder.txt_tgno.setText("Tag - " + item.getTgno());
        holder.txt_wt.setText("Wt. - " + item.getItemwt());
        holder.txt_qty.setText("Qty - " + item.getQty());
        // Joins two fields with fixed text: date A and duedate B show as "A  Due B", with two
        // spaces.
        holder.txt_date.setText(item.getDate() + "  Due " + item.getDuedate());
        holder.txt_status.setText(item.getStatus());
        holder.txt_remarks.setText(item.getRemarks());
        // Clears the bitmap a recycled holder may still show from an earlier item.
        holder.img_item.setImageBitmap(null);
        // getProfile_img() must be non-null; an empty URL leaves the image blank and sends no
        // request.
        if (!item.getProfile_img().isEmpty()) {
            // A width and height of 0 ask Volley for a full-size decode. With a null error
            // listener, a failed download leaves the view empty.
            requestQueue.add(new ImageRequest(item.getProfile_img(), holder.img_item::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_idesc, txt_tgno, txt_wt, txt_qty, txt_date, txt_status, txt_remarks;
        ImageView img_item;

        ViewHolder(View itemView) {
            super(itemView);
            txt_idesc = itemView.findViewById(R.id.txt_idesc);
            txt_tgno = itemView.findViewById(R.id.txt_tgno);
            txt_wt = itemView.findViewById(R.id.txt_wt);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_remarks = itemView.findViewById(R.id.txt_remarks);
            img_item = itemView.findViewById(R.id.img_item);
        }
    }
}
