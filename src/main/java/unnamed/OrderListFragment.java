/*
 * Shows the orders as a vertical list built in code. onCreateView creates the RecyclerView, starts
 * a JsonLoadTask for getOrders with the device's uuid, and returns the list while it is still
 * empty. When the answer arrives, onPostExecute wraps it in OrderList and sets an
 * OrderListAdapter, or shows the no-network message. onDestroy cancels the task started here.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders loaded from the server, one card each.
 */
public class OrderListFragment extends BaseFragment {
    public RecyclerView orderList;
    public JsonLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderList = new RecyclerView(inflater.getContext());
        orderList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        loadTask = new JsonLoadTask(JsonLoadTask.apiUrl("getOrders", "uuid", LocalizationUtil.getUuid(inflater.getContext()))) {
            @Override
            protected void onPostExecute(JSONObject json) {
                // No answer, or one without "data", counts as the server not being reached.
                try {
                    // A null answer is replaced by an empty object, so OrderList's getJSONArray
                    // throws and control reaches the catch below instead of the code failing on
                    // null.
                    orderList.setAdapter(new OrderListAdapter(new OrderList(json == null ? new JSONObject() : json), getHostActivity(), getHostActivity()));
                } catch (JSONException e) {
                    LocalizationUtil.showNoNetworkMessage(getHostActivity());
                }
            }
        };
        loadTask.execute();
        return orderList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadTask.cancel(true);
    }
}
