/*
 * Holds the record list and total given to its constructor and returns them unchanged. The list is
 * kept by reference, not copied, so changes the caller makes to it show through getRecords.
 */
package com.hp.systinet.persistence.dao.selection.impl;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.List;

public class PaginatedResultImpl<E> implements PaginatedResult<E> {
    private final List<E> records;
    private final int total;

    public PaginatedResultImpl(List<E> records, int total, Pagination paging) {
        this.records = records;
        this.total = total;
    }

    public List<E> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
