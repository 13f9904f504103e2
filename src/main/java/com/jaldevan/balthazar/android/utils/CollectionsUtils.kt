package com.jaldevan.balthazar.android.utils

/**
 * List helpers; an object, so Java callers go through CollectionsUtils.INSTANCE.
 */
object CollectionsUtils {

    /**
     * Splits the list into consecutive sublists of [size] items, the last one holding the rest:
     * 5 items by 2 give [[a, b], [c, d], [e]]. A size under 1 keeps the whole list in one batch;
     * an empty list gives no batch.
     */
    fun <T> partition(list: List<T>, size: Int): List<List<T>> {
        if (list.isEmpty()) {
            return emptyList()
        }
        if (size < 1) {
            return listOf(ArrayList(list))
        }
        return list.chunked(size)
    }
}
