// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.strict;

import java.util.EnumSet;

public interface StrictGlobalSettings {
    void disable();

    void disable(MAMStrictCheck check);

    void disable(EnumSet<MAMStrictCheck> checks);

    void enable();

    void setHandler(MAMStrictViolationHandler handler);
}
