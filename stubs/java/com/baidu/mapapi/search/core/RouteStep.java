// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.core;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
    private int distance, duration;
    private String instructions;
    private LatLng startLocation, endLocation;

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

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LatLng startLocation) {
        this.startLocation = startLocation;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }

    protected void write(Parcel out) {
        out.writeInt(distance);
        out.writeInt(duration);
        out.writeString(instructions);
        out.writeParcelable(startLocation, 0);
        out.writeParcelable(endLocation, 0);
    }

    protected void read(Parcel in) {
        distance = in.readInt();
        duration = in.readInt();
        instructions = in.readString();
        startLocation = in.readParcelable(LatLng.class.getClassLoader());
        endLocation = in.readParcelable(LatLng.class.getClassLoader());
    }
}
