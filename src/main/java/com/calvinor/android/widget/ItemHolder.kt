package com.calvinor.android.widget

/**
 * Marks a view holder that shows one item of a list, as opposed to a section header.
 */
interface ItemHolder
