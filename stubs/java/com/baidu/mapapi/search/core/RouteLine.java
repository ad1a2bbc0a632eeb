// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private int distance, duration;
    private List<T> steps = new ArrayList<>();

    public List<T> getAllStep() {
        return steps;
    }

    public void setSteps(List<T> steps) {
        this.steps = new ArrayList<>(steps);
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

    protected abstract T newStep();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds only distance, duration and steps; the SDK's route line also carries its
     * title and its start and end nodes.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(distance);
        out.writeInt(duration);
        out.writeInt(steps.size());
        for (T step : steps) {
            step.write(out);
        }
    }

    protected void read(Parcel in) {
        distance = in.readInt();
        duration = in.readInt();
        steps = new ArrayList<>();
        for (int n = in.readInt(); n > 0; n--) {
            T step = newStep();
            step.read(in);
            steps.add(step);
        }
    }

    /** The CREATOR of a route line class with a public no-arg constructor. */
    protected static <L extends RouteLine<?>> Creator<L> creator(final Class<L> type) {
        return new Creator<L>() {
            @Override
            public L createFromParcel(Parcel in) {
                try {
                    L line = type.newInstance();
                    line.read(in);
                    return line;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public L[] newArray(int size) {
                return (L[]) Array.newInstance(type, size);
            }
        };
    }
}
