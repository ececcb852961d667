/*
 * Adds one release callback to BaseContract; implementations decide what it frees.
 */
package service.lifecycle;

import contract.BaseContract;

public interface LifecycleCallbacks extends BaseContract {
    void release();
}
