/*
 * Paginated parameters that add moduleId and name strings.
 */
package com.calratro.iot.admin.vo.params;

public class StatisticParams extends PaginationParams {

    private String moduleId;
    private String name;

    /**
     * The arguments arrive size first and are swapped when passed up, so new StatisticParams(20,
     * 1) means page 1 with size 20.
     */
    public StatisticParams(int size, int page) {
        super(page, size);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
