/*
 * Per-thread strict-check settings that ignore every disable request and return null from every
 * scoped variant.
 */
package strict.settings;

import com.microsoft.intune.mam.client.strict.MAMStrictCheck;
import com.microsoft.intune.mam.client.strict.StrictThreadSettings;

import java.util.EnumSet;

public class NoOpThreadSettings implements StrictThreadSettings {

    @Override
    public void disable() {

    }

    @Override
    public ScopedStrictDisable disableScoped() {
        return null;
    }

    @Override
    public void disable(MAMStrictCheck check) {

    }

    @Override
    public ScopedStrictDisable disableScoped(MAMStrictCheck check) {
        return null;
    }

    @Override
    public void disable(EnumSet<MAMStrictCheck> checks) {

    }

    @Override
    public ScopedStrictDisable disableScoped(EnumSet<MAMStrictCheck> checks) {
        return null;
    }
}
