/*
 * Immutable page request: the zero-based index of the first record and the maximum number of
 * records. Neither value is checked when the object is built.
 */
package com.hp.systinet.persistence.dao.selection;

public class Pagination {
    private final int startIndex;
    private final int pageSize;

    public Pagination(int startIndex, int pageSize) {
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
