package app.account;

import androidx.lifecycle.LiveData;

import app.account.model.CellInfo;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes state as Flow and as LiveData; the cell is separately settable.
 */
public interface ScreenModel {
    Flow coroutineFlow();

    void reset();

    LiveData liveData();

    CellInfo getCell();

    void setCell(CellInfo cellInfo);
}
