/*
 * Holds the current temperature and humidity readings. Each reading is a ValueBean pairing a value
 * string with its unit.
 */
package com.calratro.iot.admin.vo;

public class RuntimeRelVO {

    private RuntimeRelVO.ValueBean tem;
    private RuntimeRelVO.ValueBean hum;

    public RuntimeRelVO.ValueBean getTem() {
        return tem;
    }

    public void setTem(RuntimeRelVO.ValueBean tem) {
        this.tem = tem;
    }

    public RuntimeRelVO.ValueBean getHum() {
        return hum;
    }

    public void setHum(RuntimeRelVO.ValueBean hum) {
        this.hum = hum;
    }

    /**
     * Both tem and hum use this class. The value is kept as text and is paired with a unit, with
     * no parsing done.
     */
    public static class ValueBean {

        private String value;
        private String unit;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
