/*
 * Enumerates management modes, each bound to an int flag from FeatureFlags and read back through
 * getValue.
 */
package app.auth;

import app.resources.FeatureFlags;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ManagementMode {
    MAM_INTUNE(FeatureFlags.mamIntune),
    NO_MS_GRAPH(FeatureFlags.noMsGraph),
    DEFAULT(FeatureFlags.defaultFlag),
    THE_HIVE(FeatureFlags.theHive),
    HM(FeatureFlags.hm);

    /**
     * Kotlin entries list, built once from values() in declaration order.
     */
    private static final EnumEntries ALL_VALUES = EnumEntriesKt.enumEntries(values());
    private final int value;

    ManagementMode(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
