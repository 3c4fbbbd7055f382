package com.tormedor.rider.bean;

import java.io.Serializable;

/**
 * 楼栋点位
 */
public class BuildingPoiBean implements Serializable {
    private String communityName;
    private String buildingNo;
    private String unitNo;
    private String entryNote;
    private Double lat;
    private Double lng;

    public String getCommunityName() { return communityName; }
    public String getBuildingNo() { return buildingNo; }
    public String getUnitNo() { return unitNo; }
    public String getEntryNote() { return entryNote; }
    public Double getLat() { return lat; }
    public Double getLng() { return lng; }
}
