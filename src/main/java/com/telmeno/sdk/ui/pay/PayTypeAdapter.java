/*
 * Lists payment methods as selectable rows and hands the chosen PayTypeBean to Callback. Selection
 * works as in PayMoneyAdapter: one selectPosition marked by background, updated on tap before
 * notifyDataSetChanged and the callback. Each row shows payName and an icon. The icon comes from
 * grouping the payType strings that PayManager.pay dispatches on into four drawable families: two
 * app or H5 icons and a QR-code variant of each.
 */
package com.telmeno.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeno.sdk.bean.pay.PayTypeBean;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private final List<PayTypeBean> list;
    /**
     * 0 highlights the first method before any tap; this adapter has no method to clear the
     * selection.
     */
    private int selectPosition = 0;
    private final Callback callback;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(PayTypeAdapter.ViewHolder holder, final int position) {
        final PayTypeBean payTypeBean = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position; every row rebinds so only the new one keeps the
                // highlight, then the tapped bean goes to the callback.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(payTypeBean);
            }
        }));
        // Example: "kdsm" falls through to wan58_ic_wechat_qrcode. A type listed in no case keeps
        // the icon view's current background, which on a recycled holder is the icon of the row
        // bound before. A null payType throws NullPointerException from the string switch.
        switch (payTypeBean.payType) {
            case "wx-wap":
            case "wxpay-h5":
            case "quzhilianwxh5":
            case "ybwxxcx":
            case "xxzfwx":
            case "kdh5":
            case "huifuxcx":
            case "youyiwxh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "wan58_ic_wechat"));
                break;
            case "old-zfb-wap":
            case "huifuzfb":
            case "quzhilianalih5":
            case "xzzfbzf":
            case "ybzfbh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "wan58_ic_alipay"));
                break;
            case "wxsmzf":
            case "quzhilianwxqr":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "wan58_ic_wechat_qrcode"));
                break;
            case "ybzfbsm":
            case "xzzfsmf":
            case "zfbsmzf":
            case "quzhilianaliqr":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "wan58_ic_alipay_qrcode"));
                break;
        }
        // payName is shown as given; the icon above depends only on payType, so the two can be set
        // independently by the server data.
        holder.typeView.setText(payTypeBean.payName);
        // Same highlight test and drawables as PayMoneyAdapter, so both lists share one selected
        // and one unselected look.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "wan58_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "wan58_drawable_account_pay_other"));
        }
    }

    @Override
    public PayTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, like the amount rows, so the root's layout_ attributes are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "wan58_layout_item_pay_type"), null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIconView;
        TextView typeView;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            // View ids are resolved by name at runtime; wan58_root is the same id name used by the
            // amount row layout.
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "wan58_root"));
        }
    }

    public interface Callback {
        void callback(PayTypeBean payTypeBean);
    }
}
