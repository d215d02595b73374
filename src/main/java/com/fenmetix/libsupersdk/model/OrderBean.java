/*
 * Public fields carry the reply's JSON key names so they can be filled by name; toString puts
 * every field, token included, into one line.
 */
package com.fenmetix.libsupersdk.model;

/**
 * A platform purchase, as Gson reads it from the platform's reply.
 */
public class OrderBean {
    public String purchase_id;
    public String product_id;
    public String user_id;
    public String token;
    public String cpOrderId;

    @Override
    public String toString() {
        return "OrderBean{purchase_id=" + purchase_id + ", product_id=" + product_id + ", user_id=" + user_id
                + ", token=" + token + ", cpOrderId=" + cpOrderId + "}";
    }
}
