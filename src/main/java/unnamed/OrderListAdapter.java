/*
 * Binds each entry of an OrderList to a card showing its image, order number, dates, plan name and
 * class counts. onCreateViewHolder inflates the card layout and OrderViewHolder looks up its views
 * once, then onBindViewHolder fills them for a position. The image loads asynchronously through
 * App.imageLoader into a Target callback that sets the bitmap with a fade. Tapping a card opens an
 * OrderDetailFragment for that order through the hosting activity, which must be a MainNavigator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Adapter for the list of orders.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

  public Activity activity;
  public OrderList orders;

  public OrderListAdapter(OrderList ordersList, OrderContext ctx, Activity activity) {
    this.orders = ordersList;
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(final OrderViewHolder holder, final int position) {

    Target imageLoadCallback = new Target() {

      @Override
      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // A memory hit gets only a 600 ms fade-in; any other source first starts a 400 ms
        // fade-out, then swaps the bitmap in and starts the same fade-in from zero.
        ObjectAnimator fadeIn = null;
        if ( Picasso.LoadedFrom.MEMORY == loadedFrom ) {
          holder.serviceImage.setImageBitmap(bitmap);
          fadeIn = ObjectAnimator.ofFloat(holder.serviceImage, View.ALPHA, new float[] { 0.0f, 1.0f });
        } else {
          ObjectAnimator fadeOut = ObjectAnimator.ofFloat(holder.serviceImage, View.ALPHA, new float[] { 1.0f, 0.0f });
          fadeOut.setDuration(400);
          fadeOut.start();

          holder.serviceImage.setImageBitmap(bitmap);
          fadeIn = ObjectAnimator.ofFloat(holder.serviceImage, View.ALPHA, new float[] { 0.0f, 1.0f });
        }
        fadeIn.setDuration(600);
        fadeIn.start();
      }

      @Override
      public void onPrepareLoad(Drawable drawable) {
        // Shows the loading drawable while the request is pending; a failed load leaves that
        // placeholder in place.
        holder.serviceImage.setImageResource(R.drawable.loading);
      }

      @Override
      public void onBitmapFailed(Drawable drawable) {
        // do nothing
      }

    };
    // The tag holds a reference to the callback for as long as the image view exists, not just for
    // this method. A recycled row's earlier request is cancelled, so its image cannot arrive late.
    App.imageLoader.cancelRequest((Target) holder.serviceImage.getTag());
    holder.serviceImage.setTag(imageLoadCallback);

    final RequestCreator request = App.imageLoader.load(orders.get(position).getImageUrl());
    // noFade turns off the loader's own fade, so only the animations in the callback run.
    request.noFade();
    request.into(imageLoadCallback);

    holder.orderNumber.setText(orders.get(position).getOrderNumber());
    holder.buyDate.setText(orders.get(position).getBuyDate());
    holder.servicePlanName.setText(orders.get(position).getServicePlanName());
    holder.dueDate.setText(orders.get(position).getDueDate());
    holder.totalClass.setText(orders.get(position).getTotalClass());
    holder.usedClass.setText(orders.get(position).getUsedClass());

    holder.cardView.setOnClickListener(new ClickHandler() {

      @Override
      public void handleClick(View v) {
        // The cast assumes the adapter's activity implements MainNavigator.
        MainNavigator navigator = (MainNavigator)activity;
        if ( navigator != null ) {
          OrderDetailFragment detailFragment = new OrderDetailFragment();
          detailFragment.setTitle("訂單詳情");
          // The order comes from the position captured when this row was bound.
          detailFragment.setOrder(orders.get(position));
          navigator.showFragment(true, detailFragment, 0);
        }
      }

    });

  }

  @Override
  public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.
              from(parent.getContext()).
              inflate(R.layout.my_order_card, parent, false);
    return new OrderViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    // One row per order.
    return orders.size();
  }

  /**
   * ViewHolder that stores information about the view being drawn at some position.
   */
  public static class OrderViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView serviceImage;
    public TextView orderNumber;
    public TextView buyDate;
    public TextView servicePlanName;
    public TextView dueDate;
    public TextView totalClass;
    public TextView usedClass;

    public OrderViewHolder(View itemView) {
      super(itemView);

      cardView = (CardView)itemView.findViewById(R.id.card_view);
      serviceImage = (ImageView)itemView.findViewById(R.id.service_image);
      orderNumber = (TextView)itemView.findViewById(R.id.order_number);
      buyDate = (TextView)itemView.findViewById(R.id.buy_date);
      TextView detail = (TextView)itemView.findViewById(R.id.detail);
      servicePlanName = (TextView)itemView.findViewById(R.id.serive_plan_name);
      dueDate = (TextView)itemView.findViewById(R.id.due_date);
      totalClass = (TextView)itemView.findViewById(R.id.total_class);
      usedClass = (TextView)itemView.findViewById(R.id.used_class);

    }

  }

}
