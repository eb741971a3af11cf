/*
 * Single-method callback delivering a JSONObject; SelectedOrderActivity hands one to OrderAdapter
 * for item selection.
 */
package com.brateno.server.ctsluckbox.qiyukf;

import org.json.JSONObject;

public interface JsonObjectCallback {
    void onResult(JSONObject jSONObject);
}
