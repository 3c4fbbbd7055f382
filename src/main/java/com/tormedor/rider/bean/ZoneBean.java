package com.tormedor.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域; boundary points are [lng,lat] pairs.
 */
public class ZoneBean implements Serializable {
    private String name;
    private String note;
    private List<List<Double>> boundary;

    public String getName() { return name; }
    public String getNote() { return note; }
    public List<List<Double>> getBoundary() { return boundary; }
}
