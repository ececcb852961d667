/*
 * Creates view models for a CellInfo: a typed SessionViewModel, or a generic ViewModel that also
 * takes a flag.
 */
package app.account;

import androidx.lifecycle.ViewModel;

import app.account.model.CellInfo;

public interface ViewModelFactory {
    SessionViewModel getSessionViewModel(CellInfo cellInfo);

    ViewModel getViewModel(CellInfo cellInfo, boolean flag);
}
