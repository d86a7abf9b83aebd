package com.hp.systinet.persistence.dao.selection.impl;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.List;

public class PaginatedResultImpl<E> implements PaginatedResult<E> {
    private final List<E> records;
    private final int total;
    private final Pagination paging;

    public PaginatedResultImpl(List<E> records, int total, Pagination paging) {
        this.records = records;
        this.total = total;
        this.paging = paging;
    }

    public List<E> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public Pagination getPaging() {
        return paging;
    }
}
