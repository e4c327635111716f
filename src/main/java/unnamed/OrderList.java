/*
 * Wraps a parsed server answer so that its "data" array can be read as orders by index, each order
 * giving its fields as strings. The constructor has to succeed before get or size is used. Each
 * get call builds a fresh Order over the same array element. Every getter gives an empty string
 * for a missing key.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders of the server's "data" array.
 */
public class OrderList {
    public final JSONArray orders;

    public OrderList(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, and
        // OrderListFragment turns that into the no-network message.
        orders = json.getJSONArray("data");
    }

    public Order get(int i) {
        // optJSONObject gives null for an index out of range or for an element that is not an
        // object, and the Order then holds that null.
        return new Order(orders.optJSONObject(i));
    }

    public int size() {
        return orders.length();
    }

    public static class Order {
        public final JSONObject json;

        public Order(JSONObject json) {
            this.json = json;
        }

        public String getImageUrl() {
            return json.optString("image");
        }

        public String getOrderNumber() {
            return json.optString("orderNumber");
        }

        public String getBuyDate() {
            return json.optString("buyDate");
        }

        public String getServicePlanName() {
            return json.optString("planName");
        }

        public String getDueDate() {
            return json.optString("dueDate");
        }

        public String getTotalClass() {
            return json.optString("totalClass");
        }

        public String getUsedClass() {
            return json.optString("usedClass");
        }
    }
}
