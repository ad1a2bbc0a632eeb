/*
 * Gathers what one page panel needs: diagram file paths, a linked part id and name, two circuit
 * counts, and four online, offline and sum count groups (all, high, tran, low). The four groups
 * are separate non-static inner classes with identical String fields. Each group instance needs an
 * enclosing GatewayVO to be created, and one group type cannot be set where another is expected.
 * No value is computed here; callers fill every field.
 */
package com.calratro.iot.admin.vo;

/**
 * 配电室页面的 左上角 设备在离线统计
 */
public class GatewayVO {

    //  影像关联位置id
    private String drawId;
    // 系统图文件路径
    private String systemDiagramFilePath;
    // 三维图文件路径
    private String threeDiagramFilePath;
    /**
     * impPartId and impPartName are independent Strings; setting the id does not resolve or change
     * the name.
     */
    private String impPartId;
    private String impPartName;
    /**
     * 配网回路数
     */
    private int distributionCircuitNum;
    /**
     * 进线回路数
     */
    private int incomingLineNum;
    /**
     * 总量
     */
    private AllDeviceBean allDevice;
    /**
     * 高压
     */
    private HighDeviceBean highDevice;
    /**
     * 变压器
     */
    private TranDeviceBean tranDevice;
    /**
     * 低压
     */
    private LowDeviceBean lowDevice;

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getSystemDiagramFilePath() {
        return systemDiagramFilePath;
    }

    public void setSystemDiagramFilePath(String systemDiagramFilePath) {
        this.systemDiagramFilePath = systemDiagramFilePath;
    }

    public String getThreeDiagramFilePath() {
        return threeDiagramFilePath;
    }

    public void setThreeDiagramFilePath(String threeDiagramFilePath) {
        this.threeDiagramFilePath = threeDiagramFilePath;
    }

    public String getImpPartId() {
        return impPartId;
    }

    public void setImpPartId(String impPartId) {
        this.impPartId = impPartId;
    }

    public String getImpPartName() {
        return impPartName;
    }

    public void setImpPartName(String impPartName) {
        this.impPartName = impPartName;
    }

    /**
     * distributionCircuitNum and incomingLineNum are primitive ints that read 0 until set, so zero
     * circuits and an unset count look the same.
     */
    public int getDistributionCircuitNum() {
        return distributionCircuitNum;
    }

    public void setDistributionCircuitNum(int distributionCircuitNum) {
        this.distributionCircuitNum = distributionCircuitNum;
    }

    public int getIncomingLineNum() {
        return incomingLineNum;
    }

    public void setIncomingLineNum(int incomingLineNum) {
        this.incomingLineNum = incomingLineNum;
    }

    /**
     * allDevice and the other three groups are null until a caller sets them, so calling
     * getAllDevice().getSum() on a new object throws NullPointerException.
     */
    public AllDeviceBean getAllDevice() {
        return allDevice;
    }

    public void setAllDevice(AllDeviceBean allDevice) {
        this.allDevice = allDevice;
    }

    public HighDeviceBean getHighDevice() {
        return highDevice;
    }

    public void setHighDevice(HighDeviceBean highDevice) {
        this.highDevice = highDevice;
    }

    public TranDeviceBean getTranDevice() {
        return tranDevice;
    }

    public void setTranDevice(TranDeviceBean tranDevice) {
        this.tranDevice = tranDevice;
    }

    public LowDeviceBean getLowDevice() {
        return lowDevice;
    }

    public void setLowDevice(LowDeviceBean lowDevice) {
        this.lowDevice = lowDevice;
    }

    /**
     * As a non-static inner class it is built as gatewayVO.new AllDeviceBean() and keeps a
     * reference to that GatewayVO.
     */
    public class AllDeviceBean {
        private String onLine;
        private String offLine;
        private String sum;

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }

        /**
         * sum is stored, not derived. With onLine "3" and offLine "1", sum holds whatever was set,
         * not "4", unless the caller sets it.
         */
        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }
    }

    /**
     * Same shape as AllDeviceBean but a distinct type, so a HighDeviceBean cannot be passed to
     * setAllDevice.
     */
    public class HighDeviceBean {
        private String onLine;
        private String offLine;
        private String sum;

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }
    }

    /**
     * Also needs an enclosing GatewayVO, as in gatewayVO.new TranDeviceBean(), before
     * setTranDevice can take it.
     */
    public class TranDeviceBean {
        private String onLine;
        private String offLine;
        private String sum;

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }
    }

    /**
     * Last of the four count groups. Its onLine, offLine and sum are text, so "10" and "9" compare
     * as text unless parsed first.
     */
    public class LowDeviceBean {
        private String onLine;
        private String offLine;
        private String sum;

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }
    }
}
