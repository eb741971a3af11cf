/*
 * RecyclerView adapter over a JSONArray of order objects. setData swaps in the whole array and
 * redraws, and each bound row shows the goods name, an order number formatted from a string
 * resource, and an image loaded through GlideImageLoader. Clicks go to the JsonObjectCallback set
 * with setOnItemSelectedListener, if there is one.
 */
package com.brateno.server.ctsluckbox.qiyukf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brateno.server.ctsluckbox.R;
import com.brateno.server.ctsluckbox.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the orders saved by setOrderList; a tap hands that order to the listener.
 */
public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
    private final Context context;
    /**
     * Starts as an empty array, so getItemCount is 0 until setData is called.
     */
    private JSONArray data = new JSONArray();
    private JsonObjectCallback onItemSelectedListener;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public final void setData(JSONArray data) {
        this.data = data;
        // Redraws every row, because the new array is never compared with the old one.
        notifyDataSetChanged();
    }

    public final void setOnItemSelectedListener(JsonObjectCallback listener) {
        this.onItemSelectedListener = listener;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        // Captured at each bind, so a row's click reports the object that row displays; missing
        // keys show as empty text through optString.
        final JSONObject order = data.optJSONObject(position);
        holder.goodsName.setText(order.optString("goodsName"));
        holder.orderId.setText(context.getString(R.string.order_number, order.optString("orderId")));
        // The last argument is 4 dp converted to pixels for the current screen.
        GlideImageLoader.displayImage(holder.goodsImg, order.optString("goodsImg"), ScreenUtils.INSTANCE.dpToPx(4));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after the rows were bound still
            // receives clicks.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onResult(order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    static final class OrderHolder extends RecyclerView.ViewHolder {
        final ImageView goodsImg;
        final TextView goodsName;
        final TextView orderId;

        OrderHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            orderId = itemView.findViewById(R.id.order_id);
        }
    }
}
