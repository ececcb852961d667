package app.account;

import androidx.lifecycle.c0;

import app.account.model.CellInfo;

import v81.h_2;

/**
 * Exposes state as h_2 and as c0; the cell is separately settable.
 */
public interface ScreenModel {
    h_2 coroutineFlow();

    void reset();

    c0 liveData();

    CellInfo getCell();

    void setCell(CellInfo cellInfo);
}
