/*
 * Groups seven lists of StatisticVO.PointsVO, one for each measured quantity: current, electricity
 * reading, leakage, power, temperature, tripping and voltage. Each list is set and read
 * independently, and none of them is created here.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class RealValueBean {

    /**
     * Every list field stays null until its setter runs, and the list passed in is stored by
     * reference. Readers must check for null before iterating, and a change to a list made
     * elsewhere shows through this bean.
     */
    private List<StatisticVO.PointsVO> electricCurrent;
    private List<StatisticVO.PointsVO> electricityReading;
    private List<StatisticVO.PointsVO> leakage;
    private List<StatisticVO.PointsVO> power;
    private List<StatisticVO.PointsVO> temperature;
    private List<StatisticVO.PointsVO> tripping;
    private List<StatisticVO.PointsVO> voltage;

    public List<StatisticVO.PointsVO> getElectricCurrent() {
        return electricCurrent;
    }

    public void setElectricCurrent(List<StatisticVO.PointsVO> electricCurrent) {
        this.electricCurrent = electricCurrent;
    }

    public List<StatisticVO.PointsVO> getElectricityReading() {
        return electricityReading;
    }

    public void setElectricityReading(List<StatisticVO.PointsVO> electricityReading) {
        this.electricityReading = electricityReading;
    }

    public List<StatisticVO.PointsVO> getLeakage() {
        return leakage;
    }

    public void setLeakage(List<StatisticVO.PointsVO> leakage) {
        this.leakage = leakage;
    }

    public List<StatisticVO.PointsVO> getPower() {
        return power;
    }

    public void setPower(List<StatisticVO.PointsVO> power) {
        this.power = power;
    }

    public List<StatisticVO.PointsVO> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<StatisticVO.PointsVO> temperature) {
        this.temperature = temperature;
    }

    public List<StatisticVO.PointsVO> getTripping() {
        return tripping;
    }

    public void setTripping(List<StatisticVO.PointsVO> tripping) {
        this.tripping = tripping;
    }

    public List<StatisticVO.PointsVO> getVoltage() {
        return voltage;
    }

    public void setVoltage(List<StatisticVO.PointsVO> voltage) {
        this.voltage = voltage;
    }
}
