/*
 * Loads the order list and one order's details and cancels orders for an attached view; each
 * request shows loading, runs on an IO thread and returns through Answer, which drops replies
 * after detachView and hides loading first. The view must be attached before any call, and must
 * implement IWaterView for list or IWaterDetailsView for orderInfo, since replies are cast to
 * those.
 */
package com.telmeno.sdk.mvp.presenter2.water;

import com.base.sdk.mvp.IViewContract.IRefreshView;
import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.water.OrderInfoBean;
import com.telmeno.sdk.bean.water.OrderItem;
import com.telmeno.sdk.download.DownloadControl;
import com.telmeno.sdk.entity.BaseEntity;
import com.telmeno.sdk.mvp.IViewContract;
import com.telmeno.sdk.service.net.ServiceApi;
import com.telmeno.sdk.service.net.req.ReqOrder;
import com.telmeno.sdk.service.net.req.ReqToken;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * func:订单列表、详情、取消
 */
public class OrderPresenter {

    /**
     * Set by attachView and cleared by detachView; request calls it straight away, so it must be
     * set first.
     */
    private IRefreshView view;

    public void attachView(IRefreshView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void orderInfo(String type, String orderId) {
        request(ServiceApi.getInstance().orderInfo(order(type, orderId)), new Answer<OrderInfoBean>() {
            @Override
            public void onSuccess(OrderInfoBean data) {
                ((IViewContract.IWaterDetailsView) view).waterDetails(data);
            }
        });
    }

    public void list() {
        ReqToken req = new ReqToken();
        req.token = token();
        request(ServiceApi.getInstance().orderList(req), new Answer<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                List<OrderItem> list = (List<OrderItem>) data.data;
                ((IViewContract.IWaterView) view).waterList(list);
                // An empty list turns on the view's no-data state; a non-empty one turns it off.
                view.notDate(list.isEmpty());
            }
        });
    }

    /**
     * The list is loaded again once the server has cancelled the order.
     */
    public void cancel(String type, String orderId) {
        request(ServiceApi.getInstance().cancelOrder(order(type, orderId)), new Answer<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                // Reloading after a cancel shows the order's new status; list shows its own
                // loading again.
                list();
            }
        });
    }

    private String token() {
        // Uses the application context from DownloadControl because this presenter holds no
        // Context; DownloadControl.init must have run.
        return UserManager.getInstance().getToken(DownloadControl.getImpl().getContext());
    }

    private ReqOrder order(String type, String orderId) {
        ReqOrder req = new ReqOrder();
        req.token = token();
        // type and order_id go into both the orderInfo and cancelOrder requests.
        req.type = type;
        req.order_id = orderId;
        return req;
    }

    private <T> void request(Observable<T> observable, Answer<T> answer) {
        // Loading is shown before subscribing so it covers the whole call; Answer hides it when
        // the reply arrives.
        view.showLoading();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer);
    }

    /**
     * An answer reaches only a view still attached, with its loading dialog closed first.
     */
    private abstract class Answer<T> extends DefaultObserver<T> {

        @Override
        public void onNext(T data) {
            // A detached view gets nothing, and its loading dialog is not touched.
            if (view == null) return;
            view.hideLoading();
            super.onNext(data);
        }

        @Override
        public void onError(Throwable e) {
            if (view == null) return;
            view.hideLoading();
            super.onError(e);
        }

        @Override
        public void onFail(String errMsg) {
            // Failures are shown as a toast; nothing is retried.
            view.showToast(errMsg);
        }
    }
}
