package model

/**
 * An item a service keeps and reports the state of.
 */
interface Item
