package kd0

import zs.Action

/** Sent after FeatureAction.Reset: the home store forgets what it loaded, the session stays. */
data object ResetAction : Action
