/*
 * The constructor parses the reply and never throws: any JSON error leaves isOk false.
 */
package com.fenmetix.libsupersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's reply to an order: {"code":0,"msg":"","data":{"order_id","product_id","supersdk_uid"}}.
 */
public class PayInfo {
    public boolean isOk;
    public String orderId;
    public String productId;
    public String superSDKUid;

    public PayInfo(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONObject data = reply.getJSONObject("data");
            orderId = data.getString("order_id");
            productId = data.getString("product_id");
            superSDKUid = data.getString("supersdk_uid");
            // code is read last, so a reply with a nonzero code still fills the three fields. For
            // example, code 5 gives isOk false with orderId set, while a missing data object
            // leaves all three null.
            isOk = reply.getInt("code") == 0;
        } catch (JSONException e) {
            isOk = false;
        }
    }
}
