/*
 * Orders SHANGHU items by their distance from a reference point given at construction. The
 * distance comes from LocationUtil.D_jw. mSortType decides whether nearer items come first
 * (SortAsc) or last (SortDesc). compare branches on mCompareType, and its result starts at 0.
 */
package com.quabetix.belraria.comparator;

import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.Comparator;

public class ShanghuComparator implements Comparator<SHANGHU> {
    public void setmSortType(SortType mSortType) {
        this.mSortType = mSortType;
    }

    public enum CourseCompareType {
        CompareByOrderNum,
        CompareByPrice,
        CompareByDistance,
    }

    public enum SortType {
        SortDesc,
        SortAsc,
    }

    private CourseCompareType mCompareType;
    private SortType mSortType;
    private double mLongitude;
    private double mLatitude;

    public CourseCompareType getmCompareType() {
        return mCompareType;
    }

    public void setmCompareType(CourseCompareType mCompareType) {
        this.mCompareType = mCompareType;
    }

    public SortType getmSortType() {
        return mSortType;
    }


    /**
     * Defaults to sorting by distance with nearest items first.
     */
    public ShanghuComparator(double longitude, double latitude) {
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mCompareType = CourseCompareType.CompareByDistance;
        this.mSortType = SortType.SortAsc;
    }

    /**
     * Defaults to descending order. The reference coordinates stay at 0.0.
     */
    public ShanghuComparator(CourseCompareType compareType) {
        this.mCompareType = compareType;
        this.mSortType = SortType.SortDesc;
    }

    public ShanghuComparator(CourseCompareType compareType, SortType sortType) {
        this.mCompareType = compareType;
        this.mSortType = sortType;
    }

    @Override
    public int compare(SHANGHU lhs, SHANGHU rhs) {

        int result = 0;
        // A null mCompareType makes this switch throw NullPointerException.
        switch (mCompareType) {
            case CompareByDistance:
                result = compareByDistance(lhs, rhs);
                break;
        }

        return result;
    }

    private int compareByDistance(SHANGHU lhs, SHANGHU rhs) {
        // Arguments go latitude before longitude, reference point first. Both distances are
        // recomputed on each comparison.
        double distancelhs = LocationUtil.D_jw(this.mLatitude, this.mLongitude, lhs.latitude, lhs.longitude);
        double distancerhs = LocationUtil.D_jw(this.mLatitude, this.mLongitude, rhs.latitude, rhs.longitude);
        // With SortAsc, lhs at 3 and rhs at 5 gives -1, so lhs sorts first. SortDesc gives 1 for
        // the same pair. Equal distances return 0 in either order.
        return distancelhs > distancerhs ? mSortType == SortType.SortAsc ? 1 : -1 : distancelhs < distancerhs ? mSortType == SortType.SortAsc ? -1 : 1 : 0;
    }

}
