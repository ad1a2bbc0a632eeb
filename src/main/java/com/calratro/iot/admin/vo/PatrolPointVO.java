/*
 * Holds one patrol point as an id and a name, plus a checked flag that starts false so a list can
 * mark selected points. The id is a boxed Long and may be null.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class PatrolPointVO implements Serializable {

    private Long id;
    private String name;
    private boolean checked;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
