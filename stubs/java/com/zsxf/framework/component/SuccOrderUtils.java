// Stand-in for the maker's recent-orders ticker (not served): asks order/success and, when there are
// rows, fills the ViewFlipper with one line per paid order and shows it.
package com.zsxf.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.request.RequestBase;

import okhttp3.Call;

public class SuccOrderUtils {
    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        RequestBase.post("order/success", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject reply = new Gson().fromJson(response, JsonObject.class);
                if (reply == null || !reply.has("rows") || !reply.get("rows").isJsonArray()) {
                    return;
                }
                flipper.removeAllViews();
                for (JsonElement row : reply.getAsJsonArray("rows")) {
                    JsonObject order = row.getAsJsonObject();
                    TextView line = new TextView(context);
                    line.setText(order.get("userName").getAsString() + " 开通了" + order.get("productName").getAsString());
                    flipper.addView(line);
                }
                if (flipper.getChildCount() > 0) {
                    flipper.setVisibility(View.VISIBLE);
                    flipper.startFlipping();
                }
            }
        });
    }
}
