/*
 * Immutable description of how media is sorted, grouped and ordered. It converts to and from a
 * key=value query string through the StoragePermissions parse and format helpers. Equality,
 * hashing and toString all cover the three fields.
 */
package com.obridex.gallery.model;

import java.util.HashMap;
import java.util.Map;

public final class MediaSort {
    public static enum Sort {
        DATE_TAKEN,
        DATE_ADDED,
        DATE_MODIFIED
    }

    public static enum Group {
        DAY,
        MONTH,
        YEAR,
        NONE
    }

    public static enum Order {
        ASCENDING,
        DESCENDING
    }

    private final Sort sort;
    private final Group group;
    private final Order order;

    public MediaSort(Sort sort, Group group, Order order) {
        this.sort = sort;
        this.group = group;
        this.order = order;
    }

    /**
     * A missing key falls back to DATE_TAKEN, DAY or ASCENDING. A present value must be an exact
     * enum name, or valueOf throws IllegalArgumentException.
     */
    public MediaSort(String queryString) {
        Map<String, String> map = new HashMap<String, String>();
        StoragePermissions.parseQuery(queryString, map);

        String sort = map.get("sort");
        String group = map.get("group");
        String order = map.get("order");

        this.sort = sort == null ? Sort.DATE_TAKEN : Sort.valueOf(sort);
        this.group = group == null ? Group.DAY : Group.valueOf(group);
        this.order = order == null ? Order.ASCENDING : Order.valueOf(order);
    }

    public Sort getSort() {
        return sort;
    }

    public Group getGroup() {
        return group;
    }

    public Order getOrder() {
        return order;
    }


    /**
     * Writes every field under its key as the enum name, the form that the string constructor's
     * valueOf calls expect.
     */
    public String toQueryString() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sort", sort.name());
        map.put("group", group.name());
        map.put("order", order.name());
        return StoragePermissions.formatQuery(map);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaSort mediaSort = (MediaSort) o;

        return sort == mediaSort.sort && group == mediaSort.group && order == mediaSort.order;

    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual 31 multiplier, matching the fields used by
        // equals.
        int result = sort.hashCode();
        result = 31 * result + group.hashCode();
        result = 31 * result + order.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Pipe-separated enum names, e.g. DATE_TAKEN|DAY|ASCENDING.
        return sort.name() + '|' + group.name() + '|' + order.toString();
    }
}
