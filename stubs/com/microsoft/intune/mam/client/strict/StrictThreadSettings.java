// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.strict;

import java.util.EnumSet;

import strict.settings.ScopedStrictDisable;

public interface StrictThreadSettings {
    void disable();

    ScopedStrictDisable disableScoped();

    void disable(MAMStrictCheck check);

    ScopedStrictDisable disableScoped(MAMStrictCheck check);

    void disable(EnumSet<MAMStrictCheck> checks);

    ScopedStrictDisable disableScoped(EnumSet<MAMStrictCheck> checks);
}
