/* Stand-in for the billing wrapper's buy request (not served by any registry): what to buy and the result's request code. */
package lib.purchase.core.client;

public class PurchaseRequest {
    public final String type;
    public final String sku;
    public final int requestCode;
    public final String developerPayload;

    public PurchaseRequest(String type, String sku, int requestCode, String developerPayload) {
        this.type = type;
        this.sku = sku;
        this.requestCode = requestCode;
        this.developerPayload = developerPayload;
    }
}
