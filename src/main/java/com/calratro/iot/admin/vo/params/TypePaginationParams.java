/*
 * Paginated parameters that add no fields; the class only requires page and size at construction.
 */
package com.calratro.iot.admin.vo.params;

public class TypePaginationParams extends PaginationParams {

    public TypePaginationParams(int page, int size) {
        super(page, size);
    }
}
