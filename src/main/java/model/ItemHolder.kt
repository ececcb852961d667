package model

/** An item of a row, as RowComposables hands it to the sample row item. */
sealed interface ItemHolder {
    data class Data(val title: String) : ItemHolder
}
