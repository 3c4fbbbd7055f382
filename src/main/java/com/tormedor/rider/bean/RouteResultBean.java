/*
 * Serializable result of a route query. Distance and duration are boxed Doubles, so they stay null
 * until set, and points is a list of coordinate lists.
 */
package com.tormedor.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 路线查询结果
 */
public class RouteResultBean implements Serializable {
    private Double distance;
    private Double duration;

    private List<List<Double>> points;

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public List<List<Double>> getPoints() {
        return points;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setPoints(List<List<Double>> points) {
        this.points = points;
    }
}
