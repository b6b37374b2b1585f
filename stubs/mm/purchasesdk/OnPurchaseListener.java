// Stand-in for the billing SDK's listener (the SDK is not rebuilt): the callbacks that xmxx implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onBillingFinish(int code, HashMap result);

    void onInitFinish(int code);

    void onQueryFinish(int code, HashMap result);

    void onBeforeDownload();

    void onAfterDownload();

    void onUnsubscribeFinish(int code);

    void onBeforeApply();

    void onAfterApply();
}
