/*
 * Orders are shown in a WaterAdapter that OrderPresenter fills through waterList. Tapping an order
 * pushes a WaterDetailsFragment, and cancels go to the presenter. The presenter is attached in
 * initFragment and detached in onDestroy.
 */
package com.telmeno.sdk.ui.water;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.base.sdk.base.BaseHViewPagerFragment;
import com.telmeno.sdk.bean.water.OrderItem;
import com.telmeno.sdk.mvp.IViewContract;
import com.telmeno.sdk.mvp.presenter2.water.OrderPresenter;
import com.telmeno.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表: the first page of the user centre.
 */
public class WaterFragment extends BaseFirstFragment implements IViewContract.IWaterView, WaterAdapter.Callback {

    // order type of the details and cancel requests
    private static final String TYPE = "1";
    private WaterAdapter adapter;
    private OrderPresenter presenter;

    @Override
    public View getContentView() {
        // Stored in mContentView, which initFragment reads, so this must run first.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "wan58_layout_fragment_water"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        RecyclerView listView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "wan58_water_list"));
        // Starts empty; waterList swaps in the loaded list.
        adapter = new WaterAdapter(new ArrayList<OrderItem>(), this);
        listView.setAdapter(adapter);
        presenter = new OrderPresenter();
        // Attached before the first load so its result can reach waterList.
        presenter.attachView(this);
        firstLoadData();
    }

    /**
     * Also runs each time the pager comes back to this page.
     */
    @Override
    public void firstLoadData() {
        presenter.list();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void waterList(List<OrderItem> list) {
        // Replaces the adapter's list outright rather than appending to it.
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * A tapped order opens its details as the next pager page; back returns here through
     * FloatActivity.goChildFragmentBack.
     */
    @Override
    public void callback(OrderItem item) {
        ((BaseHViewPagerFragment) getParentFragment()).goForword(new WaterDetailsFragment(TYPE, item.orderId));
    }

    @Override
    public void cancelOrder(String orderId) {
        // Cancels use the same TYPE as the details page.
        presenter.cancel(TYPE, orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed page.
        presenter.detachView();
    }
}
