/*
 * Holds one latitude and longitude pair and passes it between components as a Parcelable. The
 * longitude is stored in lon but exposed as getLng and setLng. Both doubles default to 0.0, which
 * is also what the null-safe copy constructor and a failed Parcel read leave behind.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GPSPointEntity implements Parcelable{

    public double lat;
    public double lon;

    public double getLat() {
        return lat;
    }
    public double getLng() {
        return lon;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public void setLng(double lng) {
        this.lon = lng;
    }

    public GPSPointEntity() {

    }

    /**
     * Reads lat then lon, the same order as writeToParcel; if a read throws, the fields not yet
     * read stay 0.0.
     */
    private GPSPointEntity(Parcel in) {
        try {
            lat = in.readDouble();
            lon = in.readDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Android finds this field by its exact public static name when rebuilding instances.
     */
    public static final Creator<GPSPointEntity> CREATOR = new Creator<GPSPointEntity>() {
        @Override
        public GPSPointEntity createFromParcel(Parcel in) {
            return new GPSPointEntity(in);
        }

        @Override
        public GPSPointEntity[] newArray(int size) {
            return new GPSPointEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeDouble(lat);
            dest.writeDouble(lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GPSPointEntity(double lat, double lng) {
        this.lat = lat;
        this.lon = lng;
    }

    /**
     * A null source leaves both coordinates at 0.0 instead of throwing.
     */
    public GPSPointEntity(GPSPointEntity item) {
        if (item != null) {
            this.lat = item.getLat();
            this.lon = item.getLng();
        }
    }
}
