package domain

/**
 * What a screen contract's filter callback hands back once a filter applies.
 */
interface FilterItem
