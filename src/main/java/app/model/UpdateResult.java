/*
 * Holds the outcome of an update check: whether an update exists, whether it is required, the
 * version name and code, the package URL and the release notes. The constructor rejects null
 * strings, and equals, hashCode and toString cover all six fields.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateResult {
    public final String apkUrl;
    public final String notes;
    public final boolean required;
    public final int versionCode;
    public final String versionName;
    public final boolean updateAvailable;

    /**
     * The three strings go through Intrinsics.checkNotNullParameter with their parameter names before any field is assigned.
     */
    public UpdateResult(boolean updateAvailable, boolean required, String versionName, int versionCode, String apkUrl, String notes) {
        // Each check throws with the parameter name when the value is null, and the checks run in
        // this order, so a null versionName is reported first.
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(apkUrl, "apkUrl");
        Intrinsics.checkNotNullParameter(notes, "notes");
        this.updateAvailable = updateAvailable;
        this.required = required;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateResult)) {
            return false;
        }
        UpdateResult updateResult = (UpdateResult) other;
        // The booleans are checked first because they are the cheapest fields to compare.
        if (this.updateAvailable != updateResult.updateAvailable) {
            return false;
        }
        if (this.required != updateResult.required) {
            return false;
        }
        // Strings are compared with Intrinsics.areEqual, while the booleans and versionCode are
        // compared with plain operators.
        if (!Intrinsics.areEqual(this.versionName, updateResult.versionName)) {
            return false;
        }
        if (this.versionCode != updateResult.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apkUrl, updateResult.apkUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.notes, updateResult.notes);
    }

    @Override
    public final int hashCode() {
        // Starts from Boolean.hashCode(updateAvailable) * 31, then folds in required, versionName,
        // versionCode and apkUrl with multiplier 31, and adds notes.hashCode() last. These are the
        // same six fields equals compares.
        return this.notes.hashCode() + HashingHelper.combineString(HashingHelper.combineInt(this.versionCode, HashingHelper.combineString(BooleanHasher.combineBoolean(Boolean.hashCode(this.updateAvailable) * 31, 31, this.required), 31, this.versionName), 31), 31, this.apkUrl);
    }

    @Override
    public final String toString() {
        // The printed label is "Result(", not the class name, so log searches should use that
        // prefix.
        return "Result(updateAvailable=" + this.updateAvailable + ", required=" + this.required + ", versionName=" + this.versionName + ", versionCode=" + this.versionCode + ", apkUrl=" + this.apkUrl + ", notes=" + this.notes + ")";
    }
}
