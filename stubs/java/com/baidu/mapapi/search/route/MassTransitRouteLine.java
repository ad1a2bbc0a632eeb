// Stand-in for the Baidu route search SDK (not served; native), see README.
// The steps come in legs (getNewSteps); getAllStep() holds the same steps in one list.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.PriceInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TransitBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {
    public static final Creator<MassTransitRouteLine> CREATOR = creator(MassTransitRouteLine.class);

    private List<List<TransitStep>> newSteps = new ArrayList<>();
    private final List<PriceInfo> priceInfo = new ArrayList<>();

    public static class TransitStep extends RouteStep {
        public enum StepVehicleInfoType { ESTEP_TRAIN, ESTEP_PLANE, ESTEP_BUS, ESTEP_DRIVING, ESTEP_WALK, ESTEP_COACH }

        StepVehicleInfoType vehicleType;

        public StepVehicleInfoType getVehileType() {
            return vehicleType;
        }

        /** The stand-in search makes walking steps only, so no vehicle info exists. */
        public TransitBaseInfo getBusInfo() {
            return null;
        }

        public TransitBaseInfo getTrainInfo() {
            return null;
        }

        public TransitBaseInfo getPlaneInfo() {
            return null;
        }

        public TransitBaseInfo getCoachInfo() {
            return null;
        }

        @Override
        protected void write(Parcel out) {
            super.write(out);
            out.writeInt(vehicleType == null ? -1 : vehicleType.ordinal());
        }

        @Override
        protected void read(Parcel in) {
            super.read(in);
            int type = in.readInt();
            vehicleType = type < 0 ? null : StepVehicleInfoType.values()[type];
        }
    }

    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    void setNewSteps(List<List<TransitStep>> legs) {
        newSteps = legs;
        List<TransitStep> all = new ArrayList<>();
        for (List<TransitStep> leg : legs) {
            all.addAll(leg);
        }
        setSteps(all);
    }

    /**
     * Nothing here adds to this list, so it is always empty, whereas Baidu's route lines carry
     * their fare details in it.
     */
    public List<PriceInfo> getPriceInfo() {
        return priceInfo;
    }

    @Override
    protected TransitStep newStep() {
        return new TransitStep();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(newSteps.size());
        for (List<TransitStep> leg : newSteps) {
            out.writeInt(leg.size());
        }
    }

    @Override
    protected void read(Parcel in) {
        super.read(in);
        List<TransitStep> all = getAllStep();
        newSteps = new ArrayList<>();
        int next = 0;
        for (int legs = in.readInt(); legs > 0; legs--) {
            int size = in.readInt();
            newSteps.add(new ArrayList<>(all.subList(next, next + size)));
            next += size;
        }
    }
}
