/*
 * A page of records together with a total count, as returned by findEvents.
 */
package com.hp.systinet.persistence.dao.selection;

import java.util.List;

public interface PaginatedResult<E> {
    List<E> getRecords();

    int getTotal();
}
