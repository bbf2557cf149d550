/*
 * Stand-in for the app store's billing client, which no registry here serves. It keeps what it is
 * given and talks to no store: nothing is ever purchased, so every product reads as unpaid.
 */
package com.unknownphone.callblocker.billing;

import android.content.Context;

public class BillingDataSource {
    private final Context context;
    private final String[] inAppProducts;
    private final String[] subscriptionProducts;
    private final String[] autoConsumeProducts;

    private BillingDataSource(Context context, String[] inAppProducts, String[] subscriptionProducts, String[] autoConsumeProducts) {
        this.context = context;
        this.inAppProducts = inAppProducts;
        this.subscriptionProducts = subscriptionProducts;
        this.autoConsumeProducts = autoConsumeProducts;
    }

    public static BillingDataSource create(Context context, String[] inAppProducts, String[] subscriptionProducts, String[] autoConsumeProducts) {
        return new BillingDataSource(context, inAppProducts, subscriptionProducts, autoConsumeProducts);
    }

    public Context getContext() {
        return context;
    }

    public String[] getSubscriptionProducts() {
        return subscriptionProducts;
    }
}
