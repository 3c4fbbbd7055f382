package com.tormedor.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义路线; points are [lng,lat] pairs.
 */
public class CustomRouteBean implements Serializable {
    private String name;
    private String note;
    private List<List<Double>> points;

    public String getName() { return name; }
    public String getNote() { return note; }
    public List<List<Double>> getPoints() { return points; }
}
