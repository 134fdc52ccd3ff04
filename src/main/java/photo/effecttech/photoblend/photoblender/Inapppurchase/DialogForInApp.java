/*
 * Sells and detects the ad-removal product through an anjlab BillingProcessor, and stores
 * ownership in SharedPreferences. getInstance stores the caller's context in a static field, and
 * setBilling, the toasts and the preference writes all use that field, so getInstance must be
 * called first. setBilling builds the processor with this object as its handler. Its
 * onBillingInitialized callback sets readyToPurchase, which the purchase method checks before
 * buying. Purchase and history-restore callbacks write true under "inApp", and the ownership
 * checks scan listOwnedProducts for the SKU.
 */
package photo.effecttech.photoblend.photoblender.Inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

import photo.effecttech.photoblend.photoblender.R;

public class DialogForInApp implements BillingProcessor.IBillingHandler {
    public static Context context = null;

    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";

    public static String SKU_ITEM_Ads = "remove_ads";
    public static boolean readyToPurchase = false;
    public static BillingProcessor billingProcessor;


    public static int minAdForinApp = 5;

    public static int counterForinApp = 0;


    /**
     * Returns false when billingProcessor is null and does not create one, unlike
     * checkinAppAdsProductID. The match ignores case, so an owned "Remove_Ads" counts.
     */
    public static boolean checkinAppProductID2() {

        boolean isPurchased = false;
        if (billingProcessor != null) {
            List<String> listOfSubscription = billingProcessor.listOwnedProducts();
            for (String c : listOfSubscription) {
                if (c.equalsIgnoreCase(SKU_ITEM_Ads)) {
                    isPurchased = true;
                    break;
                }
            }
        }
        return isPurchased;
    }

    /**
     * Increments and then caps the counter. With minAdForinApp at 5, the sixth call raises it to
     * 6, which is reset to 5, so it stays at 5 from then on. Any minimum other than 5 or 10 leaves
     * the counter uncapped.
     */
    public static void setCounterForinApp() {


        counterForinApp = counterForinApp + 1;


        Log.e("setCounterForinApp", "minAdForinApp = " + minAdForinApp);
        Log.e("setCounterForinApp", "counterForinApp = " + counterForinApp);

        if (minAdForinApp == 5) {
            if (counterForinApp > minAdForinApp) {
                counterForinApp = 5;
            }
        }
        if (minAdForinApp == 10) {
            if (counterForinApp > minAdForinApp)
                counterForinApp = 10;
        }
    }

    private DialogForInApp() {
    }

    private static DialogForInApp instance = null;

    /**
     * The context is replaced on every call, even when the instance already exists, so later
     * toasts and preference writes use the most recent caller's context.
     */
    public static DialogForInApp getInstance(Context ctx) {
        synchronized (DialogForInApp.class) {
            synchronized (DialogForInApp.class) {
                if (instance == null) {
                    instance = new DialogForInApp();
                }
                context = ctx;
                return instance;
            }
        }
    }

    /**
     * Replaces any existing processor. Passing this routes all billing callbacks to the singleton.
     */
    public void setBilling() {
        billingProcessor = new BillingProcessor(context, LICENSE_KEY, this);
        if (!billingProcessor.isInitialized()) {
            billingProcessor.initialize();
        }


    }


    /**
     * Checks run in order: network, then billing service, then readyToPurchase. Each failure shows
     * its own toast, built from the static context rather than the activity.
     */
    public void showinAppPurchaseRealdialog(Activity activity, String KeyItem) {
        if (checkConnection(activity)) {
            if (BillingProcessor.isIabServiceAvailable(activity)) {
                if (readyToPurchase) {
                    billingProcessor.purchase(activity, KeyItem);
                } else {
                    Toast.makeText(context, R.string.toast_billingNot_initialized, Toast.LENGTH_LONG).show();

                }
            } else {
                //Tell the user "Billing is not available on this device! Try updating Google Play."
                Toast.makeText(context, R.string.toast_billingService_notAvail, Toast.LENGTH_LONG).show();
            }
        } else
            Toast.makeText(context, R.string.toast_noNetwort, Toast.LENGTH_LONG).show();
    }


    /**
     * Only an active network of type wifi or mobile counts. Other types, or no active network,
     * return false.
     */
    public boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else return activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            return false;
        }
    }


    /**
     * When no processor exists, this starts billing and returns false for this call. A call made
     * after initialization can then report the owned product.
     */
    public boolean checkinAppAdsProductID() {
        boolean isPurchased = false;
        if (billingProcessor != null) {
            List<String> listOfSubscription = billingProcessor.listOwnedProducts();
            for (String c : listOfSubscription) {
                if (c.equalsIgnoreCase(SKU_ITEM_Ads)) {
                    isPurchased = true;
                    break;
                }

            }
        } else {
            setBilling();
        }
        return isPurchased;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("isPurchased", "onProductPurchased Successfully");
        Toast.makeText(context, R.string.toast_purchasedSuccessful, Toast.LENGTH_LONG).show();

        Log.e("isPurchased", "productId = " + productId);
        // This comparison is exact and case-sensitive, unlike the case-insensitive scans in the
        // ownership checks.
        if (productId.equals(SKU_ITEM_Ads)) {
            savePrefInAPPAdsPurchase(true);

        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("isPurchased", "onPurchaseHistoryRestored");
        // Reads the processor's list of owned products. A match writes true to the same key twice,
        // which leaves the same stored value as one write.
        List<String> listOfSubscription = billingProcessor.listOwnedProducts();

        for (String c : listOfSubscription) {
            Log.e("isPurchased", "onPurchaseHistoryRestored 2");
            if (c.equalsIgnoreCase(SKU_ITEM_Ads)) {
                Log.e("isPurchased", "onPurchaseHistoryRestored 3");
                savePrefInAPPAdsPurchase(true);

                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 2");
                savePrefInAPPAdsPurchase(true);
            }

        }


    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("isPurchased", "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        Log.e("isPurchased", "onBillingInitialized");
        // Set once initialization completes, and nothing in this class resets it to false.
        readyToPurchase = true;
    }


    /**
     * commit writes synchronously to the "inAppPurchase" preferences file. The callers in this
     * class pass only true.
     */
    private void savePrefInAPPAdsPurchase(boolean isPurchase) {
        SharedPreferences.Editor editor;
        SharedPreferences pref = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        // Editor for Shared preference
        editor = pref.edit();
        editor.putBoolean("inApp", isPurchase);
        editor.commit();
    }

    private void savePrefInAPPWaterMarkPurchase(boolean isPurchase) {
        SharedPreferences.Editor editor;
        SharedPreferences pref = context.getSharedPreferences("inAppWaterMark", Context.MODE_PRIVATE);
        // Editor for Shared preference
        editor = pref.edit();
        editor.putBoolean("inAppWaterMark", isPurchase);
        editor.commit();
    }
}
