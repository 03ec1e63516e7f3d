/*
 * Holds one immutable record of app release settings: integer version codes, several strings (a
 * version name, a URL, notes, a key-id string) and three flags. The constructor takes a presence
 * bitmask that says which arguments are real and fills every absent field with a fixed default.
 * equals, hashCode and toString each cover all ten fields in the same order, so two records built
 * from the same inputs compare equal and hash alike.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.AppVersion$Companion;

public final class AppVersion {
    public static final AppVersion$Companion Companion = new AppVersion$Companion();
    public final String apkUrl;
    public final boolean blockRoot;
    public final boolean blockVpn;
    public final boolean nativePay;
    public final String notes;
    public final int playMinVersionCode;
    public final String razorpayKeyId;
    public final int versionCode;
    public final String versionName;
    public final int minVersionCode;

    /**
     * Bit n of seen (1, 2, 4 … 512) marks the nth argument after seen as present. A clear bit
     * discards that argument and stores 0, an empty string or false instead. No field is required,
     * so seen = 0 yields an all-default record.
     */
    public AppVersion(int seen, int versionCode, String versionName, String apkUrl, int minVersionCode, String notes, int playMinVersionCode, boolean nativePay, String razorpayKeyId, boolean blockRoot, boolean blockVpn) {
        // Example: seen = 5 sets bits 1 and 4, so versionCode and apkUrl come from the arguments,
        // while versionName, minVersionCode and the rest fall back to their defaults.
        if ((seen & 1) == 0) {
            this.versionCode = 0;
        } else {
            this.versionCode = versionCode;
        }
        if ((seen & 2) == 0) {
            this.versionName = "";
        } else {
            this.versionName = versionName;
        }
        if ((seen & 4) == 0) {
            this.apkUrl = "";
        } else {
            this.apkUrl = apkUrl;
        }
        if ((seen & 8) == 0) {
            this.minVersionCode = 0;
        } else {
            this.minVersionCode = minVersionCode;
        }
        if ((seen & 16) == 0) {
            this.notes = "";
        } else {
            this.notes = notes;
        }
        if ((seen & 32) == 0) {
            this.playMinVersionCode = 0;
        } else {
            this.playMinVersionCode = playMinVersionCode;
        }
        if ((seen & 64) == 0) {
            this.nativePay = false;
        } else {
            this.nativePay = nativePay;
        }
        if ((seen & 128) == 0) {
            this.razorpayKeyId = "";
        } else {
            this.razorpayKeyId = razorpayKeyId;
        }
        if ((seen & 256) == 0) {
            this.blockRoot = false;
        } else {
            this.blockRoot = blockRoot;
        }
        if ((seen & 512) == 0) {
            this.blockVpn = false;
        } else {
            this.blockVpn = blockVpn;
        }
    }

    /**
     * Compares all ten fields. Strings go through Intrinsics.areEqual, which treats two nulls as
     * equal and does not throw on a null field.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppVersion)) {
            return false;
        }
        AppVersion appVersion = (AppVersion) other;
        return this.versionCode == appVersion.versionCode && Intrinsics.areEqual(this.versionName, appVersion.versionName) && Intrinsics.areEqual(this.apkUrl, appVersion.apkUrl) && this.minVersionCode == appVersion.minVersionCode && Intrinsics.areEqual(this.notes, appVersion.notes) && this.playMinVersionCode == appVersion.playMinVersionCode && this.nativePay == appVersion.nativePay && Intrinsics.areEqual(this.razorpayKeyId, appVersion.razorpayKeyId) && this.blockRoot == appVersion.blockRoot && this.blockVpn == appVersion.blockVpn;
    }

    /**
     * Folds the fields in the order equals checks them, seeding with versionCode times 31 and
     * passing 31 to each combine helper, then adds Boolean.hashCode(blockVpn), which is 1231 for
     * true and 1237 for false. A field added to equals must be folded in here too, or equal
     * records could hash differently.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.blockVpn) + BooleanHasher.combineBoolean(HashingHelper.combineString(BooleanHasher.combineBoolean(HashingHelper.combineInt(this.playMinVersionCode, HashingHelper.combineString(HashingHelper.combineInt(this.minVersionCode, HashingHelper.combineString(HashingHelper.combineString(Integer.hashCode(this.versionCode) * 31, 31, this.versionName), 31, this.apkUrl), 31), 31, this.notes), 31), 31, this.nativePay), 31, this.razorpayKeyId), 31, this.blockRoot);
    }

    /**
     * Produces AppVersion(versionCode=…, …, blockVpn=…) with fields in constructor order; a null
     * string field prints as the word null.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppVersion(versionCode=");
        sb.append(this.versionCode);
        sb.append(", versionName=");
        sb.append(this.versionName);
        sb.append(", apkUrl=");
        sb.append(this.apkUrl);
        sb.append(", minVersionCode=");
        sb.append(this.minVersionCode);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(", playMinVersionCode=");
        sb.append(this.playMinVersionCode);
        sb.append(", nativePay=");
        sb.append(this.nativePay);
        sb.append(", razorpayKeyId=");
        sb.append(this.razorpayKeyId);
        sb.append(", blockRoot=");
        sb.append(this.blockRoot);
        sb.append(", blockVpn=");
        sb.append(this.blockVpn);
        sb.append(")");
        return sb.toString();
    }
}
