/*
 * Carries one bus or taxi route option so it can travel in an Intent or Bundle as a Parcelable.
 * CREATOR connects the Parcel constructor and writeToParcel to the framework. BaiduBusRouteAdapter
 * displays distance as metres and duration as seconds.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.route.MassTransitRouteLine;

/**
 * 公交/打车路线列表的一项
 */
public class BmapBusRouteVo implements Parcelable {

    private String name;
    private int distance;
    private int duration;
    private double price;
    private boolean sameCity;
    private boolean texi;
    private MassTransitRouteLine line;

    public BmapBusRouteVo() {
    }

    /**
     * The read order must match writeToParcel field for field, so a new field has to go in at the
     * same place in both methods.
     */
    protected BmapBusRouteVo(Parcel in) {
        name = in.readString();
        distance = in.readInt();
        duration = in.readInt();
        price = in.readDouble();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        sameCity = in.readByte() != 0;
        texi = in.readByte() != 0;
        // readValue needs a class loader that can find the route line class in order to rebuild
        // it; a null line written by writeValue reads back as null.
        line = (MassTransitRouteLine) in.readValue(MassTransitRouteLine.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeDouble(price);
        dest.writeByte((byte) (sameCity ? 1 : 0));
        dest.writeByte((byte) (texi ? 1 : 0));
        dest.writeValue(line);
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so the content flags are 0.
        return 0;
    }

    public static final Creator<BmapBusRouteVo> CREATOR = new Creator<BmapBusRouteVo>() {
        @Override
        public BmapBusRouteVo createFromParcel(Parcel in) {
            return new BmapBusRouteVo(in);
        }

        @Override
        public BmapBusRouteVo[] newArray(int size) {
            return new BmapBusRouteVo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    public boolean isTexi() {
        return texi;
    }

    public void setTexi(boolean texi) {
        this.texi = texi;
    }

    public MassTransitRouteLine getLine() {
        return line;
    }

    public void setLine(MassTransitRouteLine line) {
        this.line = line;
    }
}
