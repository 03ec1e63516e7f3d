/*
 * Immutable pair of flags, blockRoot and blockVpn, with value equality. Two policies are equal
 * when both flags match, and toString prints Policy(blockRoot=..., blockVpn=...).
 */
package app.model;

public final class Policy {
    public final boolean blockRoot;
    public final boolean blockVpn;

    public Policy(boolean blockRoot, boolean blockVpn) {
        this.blockRoot = blockRoot;
        this.blockVpn = blockVpn;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Policy)) {
            return false;
        }
        Policy policy = (Policy) object;
        if (this.blockRoot == policy.blockRoot && this.blockVpn == policy.blockVpn) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so blockRoot true with blockVpn
        // false hashes to 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(this.blockVpn) + Boolean.hashCode(this.blockRoot) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Policy(blockRoot=");
        sb.append(this.blockRoot);
        sb.append(", blockVpn=");
        sb.append(this.blockVpn);
        sb.append(')');
        return sb.toString();
    }
}
