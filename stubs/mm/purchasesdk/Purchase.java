// Stand-in for the billing SDK (the SDK and its service are not rebuilt): every order is
// answered unpaid, unless a test's own call to answerOrdersWith sets another code.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

    /** Neither 102 nor 104: not paid. */
    private int orderCode = 401;

    public static Purchase getInstance() {
        return new Purchase();
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        listener.onBillingFinish(orderCode, new HashMap());
    }

    /** For tests only. */
    public void answerOrdersWith(int code) {
        orderCode = code;
    }
}
