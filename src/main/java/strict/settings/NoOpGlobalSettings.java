/*
 * Global strict-check settings whose methods all have empty bodies, so enabling, disabling or
 * setting a handler changes nothing.
 */
package strict.settings;

import com.microsoft.intune.mam.client.strict.MAMStrictCheck;
import com.microsoft.intune.mam.client.strict.MAMStrictViolationHandler;
import com.microsoft.intune.mam.client.strict.StrictGlobalSettings;

import java.util.EnumSet;

public class NoOpGlobalSettings implements StrictGlobalSettings {

    @Override
    public void disable() {

    }

    @Override
    public void disable(MAMStrictCheck check) {

    }

    @Override
    public void disable(EnumSet<MAMStrictCheck> checks) {

    }

    @Override
    public void enable() {

    }

    /**
     * The handler is dropped without being kept, so no violation handler is ever called.
     */
    @Override
    public void setHandler(MAMStrictViolationHandler handler) {

    }
}
