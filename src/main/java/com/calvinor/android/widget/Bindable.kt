package com.calvinor.android.widget

/** A view or view holder that shows one item. */
interface Bindable<T> {
    fun bind(item: T)
}
