/*
 * Holds one plan record (product id, name, description, days, prices, currency, sale flag and a
 * play product id) as an immutable value built from decoded input. The constructor gets a presence
 * mask: bit 1 marks productId, which is required, and each other bit picks the decoded value or a
 * fixed default. equals, hashCode and toString cover all ten fields in the same order, so all four
 * must change together when a field is added.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.Plan$Companion;
import kotlin.jvm.internal.Intrinsics;

public final class Plan {
    public static final Plan$Companion Companion = new Plan$Companion();
    public final String currency;
    public final int days;
    public final String description;
    public final String playProductId;
    public final String priceText;
    public final double regularPrice;
    public final boolean onSale;
    public final int productId;
    public final Double price;
    public final String name;

    public Plan(int seen, int productId, String name, String description, int days, Double price, String currency, String priceText, double regularPrice, boolean onSale, String playProductId) {
        // If productId was not read, a MissingFieldException that names the absent elements from
        // PlanSerializer's descriptor is thrown, and no Plan is built.
        if ((seen & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, PlanSerializer.descriptor);
            throw null;
        } else {
            this.productId = productId;
            // Bits double per field in constructor order: 2 name, 4 description, 8 days, 16 price,
            // 32 currency, 64 priceText, 128 regularPrice, 256 onSale, 512 playProductId. For
            // example, seen = 1 yields name "", days 0, price null and currency "INR".
            if ((seen & 2) == 0) {
                this.name = "";
            } else {
                this.name = name;
            }
            if ((seen & 4) == 0) {
                this.description = "";
            } else {
                this.description = description;
            }
            if ((seen & 8) == 0) {
                this.days = 0;
            } else {
                this.days = days;
            }
            if ((seen & 16) == 0) {
                // price is boxed and stays null when absent, while regularPrice falls back to 0.0.
                // Only price can therefore tell a missing value from zero.
                this.price = null;
            } else {
                this.price = price;
            }
            if ((seen & 32) == 0) {
                this.currency = "INR";
            } else {
                this.currency = currency;
            }
            if ((seen & 64) == 0) {
                this.priceText = null;
            } else {
                this.priceText = priceText;
            }
            if ((seen & 128) == 0) {
                this.regularPrice = 0.0D;
            } else {
                this.regularPrice = regularPrice;
            }
            if ((seen & 256) == 0) {
                this.onSale = false;
            } else {
                this.onSale = onSale;
            }
            if ((seen & 512) == 0) {
                this.playProductId = "";
            } else {
                this.playProductId = playProductId;
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Plan) {
            Plan plan = (Plan) object;
            // regularPrice goes through Double.compare, so two NaN values match while 0.0 and -0.0
            // do not. price uses Double.equals via areEqual, which follows the same rule.
            if ((this.productId == plan.productId) && Intrinsics.areEqual(this.name, plan.name) && Intrinsics.areEqual(this.description, plan.description) && this.days == plan.days && Intrinsics.areEqual(this.price, plan.price) && Intrinsics.areEqual(this.currency, plan.currency) && Intrinsics.areEqual(this.priceText, plan.priceText) && Double.compare(this.regularPrice, plan.regularPrice) == 0 && this.onSale == plan.onSale && Intrinsics.areEqual(this.playProductId, plan.playProductId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from productId times 31 and folds name and description through the helper calls
        // with 31, in the same field order as equals.
        int textHash = HashingHelper.combineString(HashingHelper.combineString(Integer.hashCode(this.productId) * 31, 31, this.name), 31, this.description);
        int daysHash = HashingHelper.combineInt(this.days, textHash, 31);
        int currencyHash = HashingHelper.combineString((daysHash + (this.price != null ? this.price.hashCode() : 0)) * 31, 31, this.currency);
        int i = 0;
        // A null priceText contributes 0.
        if (this.priceText != null) {
            i = this.priceText.hashCode();
        }
        int onSaleHash = BooleanHasher.combineBoolean((Double.hashCode(this.regularPrice) + (currencyHash + i) * 31) * 31, 31, this.onSale);
        // playProductId is added last without a further multiply by 31.
        return this.playProductId.hashCode() + onSaleHash;
    }

    @Override
    public final String toString() {
        // Prints all ten fields in constructor order as name=value, with null price or priceText
        // printed as null.
        StringBuilder sb = new StringBuilder("Plan(productId=");
        sb.append(this.productId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", days=");
        sb.append(this.days);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", priceText=");
        sb.append(this.priceText);
        sb.append(", regularPrice=");
        sb.append(this.regularPrice);
        sb.append(", onSale=");
        sb.append(this.onSale);
        sb.append(", playProductId=");
        sb.append(this.playProductId);
        sb.append(')');
        return sb.toString();
    }
}
