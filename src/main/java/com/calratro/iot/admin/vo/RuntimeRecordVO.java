/*
 * Holds temperature and humidity series as two lists of TempBean points. Each point is a
 * multi-item list entry pairing a long time with a string value.
 */
package com.calratro.iot.admin.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RuntimeRecordVO {

    private List<RuntimeRecordVO.TempBean> temp;
    /**
     * hum reuses TempBean, so humidity points share the temperature point shape and the same item
     * type.
     */
    private List<RuntimeRecordVO.TempBean> hum;

    public List<RuntimeRecordVO.TempBean> getTemp() {
        return temp;
    }

    public void setTemp(List<RuntimeRecordVO.TempBean> temp) {
        this.temp = temp;
    }

    public List<RuntimeRecordVO.TempBean> getHum() {
        return hum;
    }

    public void setHum(List<RuntimeRecordVO.TempBean> hum) {
        this.hum = hum;
    }

    public static class TempBean implements MultiItemEntity {

        /**
         * A primitive long, so an unset time reads as 0 rather than null.
         */
        private long time;
        private String value;

        @Override
        public int getItemType() {
            // Returns item type 1, which differs from RecordHeadVO's 0, so a mixed adapter shows
            // these entries as data rows.
            return 1;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
