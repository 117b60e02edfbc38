/*
 * Shows a list of order items in a RecyclerView: onCreateViewHolder inflates the row layout,
 * ViewHolder finds the row's child views once, and onBindViewHolder fills them from the OrderItem
 * at that position. A row click hands the whole item to Callback.callback, and the cancel button
 * hands only its orderId to Callback.cancelOrder, so the host handles both events through the one
 * Callback given at construction. The list is kept by reference and is public, so a caller that
 * changes it must notify the adapter for the rows to match.
 */
package com.telmeno.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telmeno.sdk.bean.water.OrderItem;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {

    /**
     * Both row events go to this callback; it is called directly on click without a null check.
     */
    private final Callback callback;
    public List<OrderItem> list;

    public WaterAdapter(List<OrderItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so a null list throws here.
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final OrderItem item = list.get(position);
        // Listeners are set again on every bind because a holder is reused for other positions;
        // each new listener captures this bind's item, so a click reports the row the holder shows
        // now and not one it showed earlier.
        viewHolder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));
        viewHolder.gameNameView.setText(item.gameName);
        viewHolder.payStatusView.setText(item.statusStr);
        viewHolder.payTypeView.setText(item.payTypeStr);
        viewHolder.timeView.setText(item.createTime);
        // The amount is shown with 元 appended, e.g. an amount of 30 shows as 30元.
        viewHolder.moneyView.setText(item.amount + "元");

        // Status 0 shows the cancel button and gives the status text its own color; statuses 1 and
        // 2 hide the button, each with a different color.
        switch (item.status) {
            case 0:
                viewHolder.payStatusView.setTextColor(Color.parseColor("#F15847"));
                viewHolder.cancelPayView.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.payStatusView.setTextColor(Color.parseColor("#3ED694"));
                viewHolder.cancelPayView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.payStatusView.setTextColor(Color.parseColor("#999999"));
                viewHolder.cancelPayView.setVisibility(View.GONE);
                break;
        }
        RequestOptions headRequestOptions = new RequestOptions()
                .placeholder(MResource.getIdByName(viewHolder.logoView.getContext(), "drawable", "wan58_ic_defaule_head"))
                .error(MResource.getIdByName(viewHolder.logoView.getContext(), "drawable", "wan58_ic_defaule_head"));
        RequestOptions headRequestOptions2 = RequestOptions.circleCropTransform();
        // The logo is loaded as a bitmap with only the circle-crop options applied.
        Glide.with(viewHolder.logoView.getContext())
                .asBitmap()
                .load(item.logo)
                .apply(headRequestOptions2)
                .into(viewHolder.logoView);
        viewHolder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancelOrder(item.orderId);
            }
        }));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout id is resolved from the type and name strings through MResource.getIdByName,
        // as are the view ids in ViewHolder.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(MResource.getIdByName(viewGroup.getContext(), "layout", "wan58_layout_item_order"), null);
        return new ViewHolder(rootView);
    }

    /**
     * Each child view is looked up once per holder, so binding only has to set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView gameNameView, payTypeView, payStatusView, moneyView, timeView, cancelPayView;
        ImageView logoView;

        public ViewHolder(View itemView) {
            super(itemView);

            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_logo"));
            payTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_pay_type"));
            payStatusView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_pay_status"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_time"));
            cancelPayView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_cancel_pay"));
        }
    }

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface Callback {
        void callback(OrderItem item);

        void cancelOrder(String orderId);
    }
}
