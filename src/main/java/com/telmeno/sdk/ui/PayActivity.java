/*
 * The mode is chosen by the charge_money extra. Above zero, the outcome goes once to the game's
 * listener and the screen closes. At zero or when the extra is absent, the amount comes from
 * server presets or typed text, and results are only toasted. Both modes load pay types, create
 * the order on submit and hand the result to PayManager, whose callback is registered here and
 * removed in onDestroy.
 */
package com.telmeno.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeno.sdk.AppLogManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.pay.PayBean;
import com.telmeno.sdk.bean.pay.PayTypeBean;
import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.mvp.presenter.PayPresenter;
import com.telmeno.sdk.service.net.req.ReqCreateOrder;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.ui.pay.PayManager;
import com.telmeno.sdk.ui.pay.PayMoneyAdapter;
import com.telmeno.sdk.ui.pay.PayTypeAdapter;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

import java.util.List;

/**
 * Pays the game's order (charge_* extras), or tops up when opened with no amount (user centre).
 */
public class PayActivity extends Activity {

    private final PayPresenter presenter = new PayPresenter();
    /**
     * One request object for the activity's life: extras, pay type taps and amount choices all
     * write into it, and each submit sends it as it stands.
     */
    private final ReqCreateOrder order = new ReqCreateOrder();
    // the game's listener until it is told a result; null when topping up
    private OnPayResultListenter listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Constants.SCREEN_TYPE.orientation);
        setContentView(MResource.getIdByName(this, "layout", "wan58_activity_pay"));

        Intent intent = getIntent();
        double money = intent.getDoubleExtra("charge_money", 0);
        // String.valueOf gives "6.0" for 6, and "0.0" in top-up mode until an amount is chosen.
        order.money = String.valueOf(money);
        order.role_id = intent.getStringExtra("charge_roleid");
        order.role_name = intent.getStringExtra("charge_rolename");
        order.role_level = intent.getStringExtra("charge_rolelevel");
        order.product_name = intent.getStringExtra("charge_productname");
        order.server_id = intent.getStringExtra("charge_serverid");
        order.server_name = intent.getStringExtra("charge_servername");
        order.attach = intent.getStringExtra("charge_attach");

        if (money > 0) {
            // Captured once from the static PayPresenter field; the amount is then shown with two
            // decimals, so 6 reads ￥6.00.
            listener = PayPresenter.mOnPayResultListener;
            ((TextView) findViewById(id("wan58_pay_product"))).setText(order.product_name);
            ((TextView) findViewById(id("wan58_pay_money"))).setText(String.format("￥%.2f", money));
        } else {
            // Top-up mode: the order panel is hidden, the top-up panel is shown and the preset
            // amounts are loaded.
            findViewById(id("wan58_pay_order")).setVisibility(View.GONE);
            findViewById(id("wan58_pay_top_up")).setVisibility(View.VISIBLE);
            showAmounts();
        }

        final RecyclerView typeList = findViewById(id("wan58_pay_type_list"));
        typeList.setLayoutManager(new LinearLayoutManager(this));
        presenter.payTypes(this, new DefaultObserver<BaseResponse<List<PayTypeBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<PayTypeBean>> data) {
                // The first type is chosen by default, so pay_type is set before any tap; the list
                // is expected to hold at least one entry.
                pickPayType(data.data.get(0));
                typeList.setAdapter(new PayTypeAdapter(data.data, new PayTypeAdapter.Callback() {
                    @Override
                    public void callback(PayTypeBean payTypeBean) {
                        pickPayType(payTypeBean);
                    }
                }));
            }

            @Override
            public void onFail(String errMsg) {
                show(errMsg);
            }
        });

        // Keyed by this activity; onDestroy unregisters it so PayManager stops calling a closed
        // screen.
        PayManager.getInstance().registerPayCallback(this, new OnPayResultListenter() {
            @Override
            public void onSuccess(int code, String data) {
                // Top-up: only a toast, and the screen stays open for another payment.
                if (listener == null) {
                    show("充值成功");
                    return;
                }
                listener.onSuccess(code, data);
                // Cleared before finish, so onDestroy does not also report a cancel to the game.
                listener = null;
                finish();
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener == null) {
                    show(errorMsg);
                    return;
                }
                // A failed payment also ends the game-order screen, with PayManager's code and
                // message passed on.
                listener.onError(code, errorMsg);
                listener = null;
                finish();
            }
        });

        findViewById(id("wan58_pay_submit")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts the order afresh with the current pay type and amount.
                presenter.createOrder(PayActivity.this, order, new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> data) {
                        // order.pay_type is the type set by pickPayType; the server's PayBean is
                        // passed straight to PayManager.
                        PayManager.getInstance().pay(PayActivity.this, order.pay_type, data.data);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        show(errMsg);
                    }
                });
            }
        }));
        findViewById(id("wan58_pay_close")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing runs onDestroy, which reports a cancel if a game listener is still
                // waiting.
                finish();
            }
        }));
    }

    // preset amounts of the server, or a typed amount; typing clears the list's selection
    private void showAmounts() {
        final RecyclerView moneyList = findViewById(id("wan58_pay_money_list"));
        final EditText moneyInput = findViewById(id("wan58_pay_money_input"));
        moneyList.setLayoutManager(new GridLayoutManager(this, 3));
        presenter.payAmounts(this, new DefaultObserver<BaseResponse<List<String>>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> data) {
                // The first preset is the default amount until another is tapped or typed.
                order.money = data.data.get(0);
                final PayMoneyAdapter adapter = new PayMoneyAdapter(data.data, new PayMoneyAdapter.Callback() {
                    @Override
                    public void callback(String money) {
                        // Order matters here. Clearing the field fires afterTextChanged, which
                        // sets money to "" but leaves the selection alone; the next line then
                        // stores the tapped preset. If the two lines were swapped, the preset
                        // would be overwritten with "".
                        moneyInput.setText("");
                        order.money = money;
                    }
                });
                moneyList.setAdapter(adapter);
                moneyInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typed text is stored as is; a field emptied by hand leaves money "" with
                        // no preset selected.
                        order.money = s.toString();
                        // Only non-empty text clears the selection, so the clear done by a preset
                        // tap keeps that preset highlighted.
                        if (s.length() > 0) {
                            adapter.clearSelection();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String errMsg) {
                show(errMsg);
            }
        });
    }

    private void pickPayType(PayTypeBean payTypeBean) {
        order.pay_type = payTypeBean.payType;
        // The chosen type is also recorded with AppLogManager.
        AppLogManager.getInstance().setPayType(payTypeBean.payType);
    }

    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private int id(String name) {
        return MResource.getIdByName(this, "id", name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().unregisterPayCallback(this);
        if (listener != null) {
            // A listener still set here means the game got no result, so it is told -1, user
            // cancelled payment. For example, pressing back after createOrder but before
            // PayManager answers ends up here.
            listener.onError(-1, "用户取消支付");
        }
    }
}
