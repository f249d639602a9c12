/*
 * Static helpers for paid status: matching a product id against owned purchases, folding the app's
 * stored purchase flags into one pro check, and opening the purchase or trial screen.
 */
package com.brinotro.bloknot.billing;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.pro.TrialActivity;

import java.util.List;

public class BillingHelper {
    public static boolean hasPurchase(String purchaseSKU, List<Purchase> list){
        // Ids are compared ignoring case; an empty list gives false.
        for (Purchase skuDetails : list){
            if (purchaseSKU.equalsIgnoreCase(skuDetails.getSku()))
                return true;
        }
        return false;
    }

    public static boolean isPro() {
        // Any one of the five stored flags is enough to count as pro.
        return App.getInstance().getStartBuy() || App.getInstance().getOfferBuy() 
                || App.getInstance().getSuperBuy() || App.getInstance().getBasicBuy() 
                || App.getInstance().getSuperTrialBuy();
    }

    public static void startPurchaseActivity(Context context){
        Intent i = new Intent(context, PurchaseActivity.class);
        // The new-task flag lets this start from a context that is not an activity, such as the
        // application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }

    public static void startTrialActivity(Context context){
        Intent i = new Intent(context, TrialActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }
}
