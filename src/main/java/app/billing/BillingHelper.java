/*
 * Builds a BillingManager through BillingManager.fromDataSource over a BillingDataSource created
 * with the application context, an empty string array, BillingManager.PRODUCTS and a null final
 * argument.
 */
package app.billing;

import android.content.Context;

import com.unknownphone.callblocker.billing.BillingDataSource;

import store.BillingManager;

public class BillingHelper {
    public static BillingManager getBillingHelper(Context context){
        return BillingManager.fromDataSource(createBillingSource(context));
    }

    public static BillingDataSource createBillingSource(Context context){
        return BillingDataSource.create(
                context.getApplicationContext(),
                new String[0],
                BillingManager.PRODUCTS,
                null);
    }

}
