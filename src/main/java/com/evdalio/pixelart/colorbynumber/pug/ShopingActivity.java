/*
 * Offers two purchases and shows their outcome. Each button passes its SKU to the billing object's
 * purchase and hands the boolean result to showResult. Only the unlock-all purchase is saved here,
 * into SandboxSPF; the subscription result is only displayed.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import standin.billing.BillingStandIn;

/**
 * The shop: the subscription (SandBoxDemoApplication.isSubOk) and unlock-all
 * (SandboxSPF.isUnlockAll), bought through the store's billing service.
 */
public class ShopingActivity extends BaseActivity2 {
    TextView shopState;
    BillingStandIn billing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop);
        // One billing object per activity instance, created before the buttons that use it.
        billing = new BillingStandIn(this);
        shopState = (TextView) findViewById(R.id.shop_state);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_shop);
        setupToolbar();
        findViewById(R.id.buy_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResult(billing.purchase(BillingStandIn.SKU_SUBSCRIPTION));
            }
        });
        findViewById(R.id.buy_unlock_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean paid = billing.purchase(BillingStandIn.SKU_UNLOCK_ALL);
                // Saved only when paid; a failed purchase never clears an earlier unlock.
                if (paid) {
                    SandboxSPF.getInstance().setUnlockAll(true);
                }
                showResult(paid);
            }
        });
    }

    /**
     * Shows the outcome of the most recent purchase only.
     */
    private void showResult(boolean paid) {
        shopState.setText(paid ? R.string.shop_paid : R.string.shop_not_paid);
    }
}
