/*
 * Bundles five home-page indicators (fault, fire, flamingFire, hiddenHazard and warn), each an
 * object with a count and an untreated number. The five nested classes share one shape but are
 * separate static types. Each can be built on its own as new HomeIndexVo.FaultDTO(), and each fits
 * only its own setter. Values are only stored; nothing here counts or checks them.
 */
package com.calratro.iot.admin.vo;

/**
 * 首页指标数据
 **/
public class HomeIndexVo {

    /**
     * All five indicator fields start null, so a caller must set each one before reading through
     * it, for example getFault().getCount().
     */
    private FaultDTO fault;
    private FireDTO fire;
    private FlamingFireDTO flamingFire;
    private HiddenHazardDTO hiddenHazard;
    private WarnDTO warn;

    public FaultDTO getFault() {
        return fault;
    }

    public void setFault(FaultDTO fault) {
        this.fault = fault;
    }

    public FireDTO getFire() {
        return fire;
    }

    public void setFire(FireDTO fire) {
        this.fire = fire;
    }

    public FlamingFireDTO getFlamingFire() {
        return flamingFire;
    }

    public void setFlamingFire(FlamingFireDTO flamingFire) {
        this.flamingFire = flamingFire;
    }

    public HiddenHazardDTO getHiddenHazard() {
        return hiddenHazard;
    }

    public void setHiddenHazard(HiddenHazardDTO hiddenHazard) {
        this.hiddenHazard = hiddenHazard;
    }

    public WarnDTO getWarn() {
        return warn;
    }

    public void setWarn(WarnDTO warn) {
        this.warn = warn;
    }

    /**
     * Static nested, so unlike the inner classes in GatewayVO it holds no reference to an
     * enclosing HomeIndexVo.
     */
    public static class FaultDTO {
        /**
         * 数量
         */
        private Integer count;
        /**
         * 未处理
         */
        private Integer untreated;

        /**
         * count is a boxed Integer that stays null until set; unboxing it into an int throws
         * NullPointerException.
         */
        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        /**
         * untreated is not checked against count, so untreated 5 with count 3 is stored as given.
         */
        public Integer getUntreated() {
            return untreated;
        }

        public void setUntreated(Integer untreated) {
            this.untreated = untreated;
        }
    }

    /**
     * Same fields as FaultDTO, but a separate type, so a FireDTO cannot be passed to setFault.
     */
    public static class FireDTO {
        /**
         * 数量
         */
        private Integer count;
        /**
         * 未处理
         */
        private Integer untreated;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getUntreated() {
            return untreated;
        }

        public void setUntreated(Integer untreated) {
            this.untreated = untreated;
        }
    }

    public static class FlamingFireDTO {
        /**
         * 数量
         */
        private Integer count;
        /**
         * 未处理
         */
        private Integer untreated;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getUntreated() {
            return untreated;
        }

        public void setUntreated(Integer untreated) {
            this.untreated = untreated;
        }
    }

    /**
     * These counts, like the rest here, are Integers, so 0 and unset (null) stay distinct, unlike
     * the int counts in GatewayVO.
     */
    public static class HiddenHazardDTO {
        /**
         * 数量
         */
        private Integer count;
        /**
         * 未处理
         */
        private Integer untreated;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getUntreated() {
            return untreated;
        }

        public void setUntreated(Integer untreated) {
            this.untreated = untreated;
        }
    }

    public static class WarnDTO {
        /**
         * 数量
         */
        private Integer count;
        /**
         * 未处理
         */
        private Integer untreated;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getUntreated() {
            return untreated;
        }

        public void setUntreated(Integer untreated) {
            this.untreated = untreated;
        }
    }
}
