/*
 * Immutable record of one registered device: an integer id plus name, platform and last-seen
 * strings, with value equality over all four fields. DeviceInfoSerializer calls the masked
 * constructor after decoding, and the four-argument constructor builds instances directly.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.DeviceInfo$Companion;

public final class DeviceInfo {
    public static final DeviceInfo$Companion Companion = new DeviceInfo$Companion();

    public final int id;

    public final String name;
    public final String platform;

    public final String lastSeen;

    /**
     * Each set bit in mask marks a decoded field: 1 id, 2 name, 4 platform, 8 lastSeen. Absent
     * strings become "", but an absent id raises the missing-field exception. Example: mask 9
     * keeps id and lastSeen and sets name and platform to "".
     */
    public DeviceInfo(int mask, int id, String name, String platform, String lastSeen) {
        this.id = id;
        if ((mask & 1) != 0) {
            if ((mask & 2) == 0) {
                this.name = "";
            } else {
                this.name = name;
            }
            if ((mask & 4) == 0) {
                this.platform = "";
            } else {
                this.platform = platform;
            }
            if ((mask & 8) == 0) {
                this.lastSeen = "";
                return;
            } else {
                this.lastSeen = lastSeen;
                return;
            }
        }
        PluginExceptionsKt.throwMissingFieldException(mask, 1, DeviceInfoSerializer.descriptor);
        throw null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        if (this.id != deviceInfo.id || !Intrinsics.areEqual(this.name, deviceInfo.name) || !Intrinsics.areEqual(this.platform, deviceInfo.platform)) {
            return false;
        }
        return Intrinsics.areEqual(this.lastSeen, deviceInfo.lastSeen);
    }

    public final int hashCode() {
        // Chains id, name and platform through HashingHelper.combineString with multiplier 31,
        // then adds lastSeen's hash, so it covers the same four fields as equals and stays
        // consistent with it.
        return this.lastSeen.hashCode() + HashingHelper.combineString(HashingHelper.combineString(Integer.hashCode(this.id) * 31, 31, this.name), 31, this.platform);
    }

    public final String toString() {
        return "DeviceInfo(id=" + this.id + ", name=" + this.name + ", platform=" + this.platform + ", lastSeen=" + this.lastSeen + ")";
    }

    public DeviceInfo(int id, String name, String platform, String lastSeen) {
        this.id = id;
        this.name = name;
        this.platform = platform;
        this.lastSeen = lastSeen;
    }
}
