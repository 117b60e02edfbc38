/*
 * Shows a list of amount strings as selectable cards in a RecyclerView and reports the tapped
 * amount through Callback. A single selectPosition decides which card gets the highlighted
 * background. A tap updates it, rebinds every row through notifyDataSetChanged, then calls back
 * with that row's string. Each row shows the raw string and the same value prefixed with ￥.
 */
package com.telmeno.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

import java.util.List;

public class PayMoneyAdapter extends RecyclerView.Adapter<PayMoneyAdapter.ViewHolder> {

    private final List<String> list;
    /**
     * Starts at 0, so the first amount is highlighted before any tap; the -1 set by clearSelection
     * matches no row.
     */
    private int selectPosition = 0;
    private final Callback callback;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(PayMoneyAdapter.ViewHolder holder, final int position) {
        final String money = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured at bind time; notifyDataSetChanged redraws all rows
                // so the old highlight clears.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(money);
            }
        }));
        holder.moneyView.setText(money);
        holder.money2View.setText(String.format("￥%s", money));
        if (position == selectPosition) {
            // Drawable ids are looked up by name at runtime through MResource rather than through
            // R constants.
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "wan58_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "wan58_drawable_account_pay_other"));
        }
    }

    @Override
    public PayMoneyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "wan58_layout_item_money"), null);
        return new ViewHolder(view);
    }

    public void clearSelection() {
        // Only changes the field; no notify call is made here, so rows already on screen keep
        // their highlight until the adapter is next notified.
        selectPosition = -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView money2View;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_money"));
            money2View = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_money2"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_root"));
        }
    }

    public interface Callback {
        void callback(String money);
    }
}
