/*
 * Shows the details of one order. The constructor stores type and orderId in the arguments, and
 * initFragment then finds the views and asks an OrderPresenter for that order. waterDetails, the
 * view-contract method, receives an OrderInfoBean and fills the views through setupData. initView
 * reads mContentView, so getContentView must already have inflated it before initFragment runs.
 * The presenter that initData attaches is detached in onDestroy.
 */
package com.telmeno.sdk.ui.water;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telmeno.sdk.bean.water.OrderInfoBean;
import com.telmeno.sdk.mvp.IViewContract;
import com.telmeno.sdk.mvp.presenter2.water.OrderPresenter;
import com.telmeno.sdk.ui.FloatActivity;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

public class WaterDetailsFragment extends BaseFirstFragment implements IViewContract.IWaterDetailsView {

    /**
     * These views are set once by initView and written afterwards by setupData.
     */
    private ImageView logoView;
    private TextView gameNameView;
    private TextView moneyView;
    private TextView payTypeView;
    private TextView payStatusView;
    private TextView shipmentsStatusView;
    private TextView orderTimeView;
    private TextView orderCodeView;
    /**
     * Created and attached in initData, detached in onDestroy.
     */
    private OrderPresenter presenter;

    /**
     * The framework's constructor when it creates the fragment again; the order comes from its arguments.
     */
    public WaterDetailsFragment() {
    }

    /**
     * Both values are kept in the arguments for the single orderInfo request made in initData.
     */
    public WaterDetailsFragment(String type, String orderId) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("orderId", orderId);
        setArguments(arguments);
    }

    @Override
    public View getContentView() {
        // Inflated with no parent and kept in mContentView, which initView and setupData read
        // later.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "wan58_layout_fragment_water_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: the request made in initData ends in setupData, which uses the views that
        // initView has found.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        this.presenter = new OrderPresenter();
        this.presenter.attachView(this);
        // The fragment needs arguments holding type and orderId; without them getArguments()
        // returns null and this line throws.
        this.presenter.orderInfo(getArguments().getString("type"), getArguments().getString("orderId"));
    }

    private void initListener() {

    }

    private void initView() {

        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_water_back"));
        // The back button requires the host to be a FloatActivity, since any other host makes the
        // cast throw.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) getContext()).goChildFragmentBack();
            }
        }));

        this.logoView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_logo"));
        this.gameNameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_game_name"));
        this.moneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_money"));
        this.payTypeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_pay_type"));
        this.payStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_pay_status"));
        this.shipmentsStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_shipments_status"));
        this.orderTimeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_order_time"));
        this.orderCodeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_order_code"));
    }

    @Override
    public void firstLoadData() {

    }


    @Override
    public void closePageFragment() {

    }

    @Override
    public void waterDetails(OrderInfoBean orderInfoBean) {
        // Hands the received order straight to setupData.
        setupData(orderInfoBean);
    }

    private void setupData(OrderInfoBean orderInfoBean) {
        this.gameNameView.setText(orderInfoBean.gameName);
        // The amount is shown with 元 appended, as in the order list rows.
        this.moneyView.setText(orderInfoBean.amount + "元");
        this.payTypeView.setText(orderInfoBean.payTypeStr);
        this.payStatusView.setText(orderInfoBean.statusStr);
        this.shipmentsStatusView.setText(orderInfoBean.cpStatusStr);
        this.orderTimeView.setText(orderInfoBean.createTime);
        this.orderCodeView.setText(orderInfoBean.orderId);

        RequestOptions headRequestOptions = new RequestOptions()
                .placeholder(MResource.getIdByName(mContentView.getContext(), "drawable", "wan58_ic_defaule_head"))
                .error(MResource.getIdByName(mContentView.getContext(), "drawable", "wan58_ic_defaule_head"));
        RequestOptions headRequestOptions2 = RequestOptions.circleCropTransform();
        // Only the circle-crop options are applied while the logo is loaded into logoView as a
        // bitmap.
        Glide.with(getContext())
                .asBitmap()
                .load(orderInfoBean.logo)
                .apply(headRequestOptions2)
                .into(logoView);
        // Status 0 and status 1 each set one shared color on both the payment and shipment texts;
        // status 2 and any other value leave both colors unchanged.
        switch (orderInfoBean.status) {
            case 0:
                this.payStatusView.setTextColor(Color.parseColor("#F15847"));
                this.shipmentsStatusView.setTextColor(Color.parseColor("#F15847"));
                break;
            case 1:
                this.payStatusView.setTextColor(Color.parseColor("#333333"));
                this.shipmentsStatusView.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                break;
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and releases the presenter that initData attached.
        this.presenter.detachView();
    }
}
