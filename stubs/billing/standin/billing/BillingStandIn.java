/*
 * Stand-in for the store's billing service: it contacts nothing and answers every purchase
 * unpaid. Only a test's own call to answerPaid(true) makes it answer paid. What was bought is kept
 * in the app's preferences, as the store keeps a user's purchases.
 */
package standin.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class BillingStandIn {
    public static final String SKU_SUBSCRIPTION = "subscription";
    public static final String SKU_UNLOCK_ALL = "unlock_all";

    private static boolean answerPaid = false;

    private final SharedPreferences purchases;

    public BillingStandIn(Context context) {
        purchases = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * For tests only: how the stand-in answers the purchases that follow.
     */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Buys sku; true when it was paid.
     */
    public boolean purchase(String sku) {
        if (answerPaid) {
            purchases.edit().putBoolean(sku, true).apply();
        }
        return answerPaid;
    }

    public boolean isPurchased(String sku) {
        return purchases.getBoolean(sku, false);
    }
}
