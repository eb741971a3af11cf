/*
 * Shows the order list that CustomServiceModule.setOrderList saved under "order_list" as a
 * vertical RecyclerView. It closes itself through onBackPressed when an order is picked or the
 * back icon is tapped. onCreate finds the views, applies a bundled font to the title and then
 * loads the orders.
 */
package com.brateno.server.ctsluckbox.qiyukf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateno.server.ctsluckbox.storage.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectedOrderActivity extends Activity {
    private TextView titleView;
    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView backIcon;

    private void loadOrders() {
        try {
            String s = SharedPreferenceUtil.Companion.getString$default(SharedPreferenceUtil.companion, "order_list", null, 2, null);
            // An empty stored string leaves the list without a layout manager or adapter, so
            // nothing is shown; text that is not a JSON array makes the JSONArray constructor
            // throw.
            if (s.length() > 0) {
                JSONArray jSONArray = new JSONArray(s);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                this.adapter = new OrderAdapter(this);
                adapter.setData(jSONArray);
                recyclerView.setAdapter(this.adapter);
                this.adapter.setOnItemSelectedListener(new JsonObjectCallback() {
                    @Override
                    public void onResult(JSONObject jSONObject) {
                        // The chosen order object is not used here; selecting any row just goes
                        // back.
                        SelectedOrderActivity.this.onBackPressed();
                    }
                });
            }
        } catch (Throwable e) {
            // checked exceptions such as JSONException are rethrown unchanged
            throw sneakyThrow(e);
        }
    }

    private static final void onBackClicked(SelectedOrderActivity activity, View view) {
        activity.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427434);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/YouSheBiaoTiHei.ttf");
        this.recyclerView = findViewById(2131231204);
        this.backIcon = findViewById(2131230824);
        backIcon.setOnClickListener(v -> onBackClicked(this, v));
        this.titleView = findViewById(2131231205);
        titleView.setTypeface(typeface);
        // Must run after the findViewById calls, since loadOrders uses recyclerView.
        loadOrders();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
