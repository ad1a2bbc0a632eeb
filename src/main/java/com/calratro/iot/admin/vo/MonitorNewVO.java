/*
 * Groups monitoring entries under a name: a list of DataDTO items, each with its own name, part
 * name, state and size. Every field is a String, and the list reference is stored without copying,
 * so changes to a list passed to setData show through getData.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class MonitorNewVO {

    private String name;
    private List<MonitorNewVO.DataDTO> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MonitorNewVO.DataDTO> getData() {
        return data;
    }

    public void setData(List<MonitorNewVO.DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        private String name;
        private String partName;
        private String state;
        /**
         * size is text, not a number; callers must parse it before doing any arithmetic.
         */
        private String size;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
