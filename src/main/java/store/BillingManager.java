package store;

import com.unknownphone.callblocker.billing.BillingDataSource;

/**
 * The app's purchases, over the app store's billing client.
 */
public class BillingManager {
    /**
     * The subscription product ids the app offers.
     */
    public static final String[] PRODUCTS = {"premium_monthly", "premium_yearly"};

    private final BillingDataSource dataSource;

    private BillingManager(BillingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Each call wraps the given source in a new manager; nothing is cached or shared.
     */
    public static BillingManager fromDataSource(BillingDataSource dataSource) {
        return new BillingManager(dataSource);
    }
}
