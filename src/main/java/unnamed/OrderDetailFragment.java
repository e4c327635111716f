/*
 * Shows one order's fields under a title, both of which must be set through the setters before the
 * fragment's view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appkuma.como.library.App;

/**
 * One order's fields under a title.
 */
public class OrderDetailFragment extends BaseFragment {
    public String title;
    public OrderList.Order order;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(OrderList.Order order) {
        this.order = order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // Reuses the list row's holder, so the detail layout must carry the same view ids as an
        // order row.
        OrderListAdapter.OrderViewHolder fields = new OrderListAdapter.OrderViewHolder(view);
        fields.orderNumber.setText(order.getOrderNumber());
        fields.buyDate.setText(order.getBuyDate());
        fields.servicePlanName.setText(order.getServicePlanName());
        fields.dueDate.setText(order.getDueDate());
        fields.totalClass.setText(order.getTotalClass());
        fields.usedClass.setText(order.getUsedClass());
        // The loading drawable shows until the order's image arrives.
        App.imageLoader.load(order.getImageUrl()).placeholder(R.drawable.loading).into(fields.serviceImage);
        return view;
    }
}
