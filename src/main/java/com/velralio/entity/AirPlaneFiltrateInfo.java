/*
 * Carries three filter option lists for a flight search: airlines, departure airports and arrival
 * airports. Each is an ArrayList of String-keyed maps with untyped values. The setters keep the
 * lists passed in and the getters hand them back as is, so changes made through either side show
 * in this object.
 */
package com.velralio.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AirPlaneFiltrateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 航空公司
     */
    private ArrayList<HashMap<String, Object>> m_airCompaniesData;
    /**
     * 起飞机场
     */
    private ArrayList<HashMap<String, Object>> m_departAirportsData;
    /**
     * 到达机场
     */
    private ArrayList<HashMap<String, Object>> m_arriveAirportsData;

    public ArrayList<HashMap<String, Object>> getM_airCompaniesData() {
        return m_airCompaniesData;
    }

    public ArrayList<HashMap<String, Object>> getM_arriveAirportsData() {
        return m_arriveAirportsData;
    }

    public ArrayList<HashMap<String, Object>> getM_departAirportsData() {
        return m_departAirportsData;
    }

    public void setM_airCompaniesData(
            ArrayList<HashMap<String, Object>> m_airCompaniesData) {
        this.m_airCompaniesData = m_airCompaniesData;
    }

    public void setM_arriveAirportsData(
            ArrayList<HashMap<String, Object>> m_arriveAirportsData) {
        this.m_arriveAirportsData = m_arriveAirportsData;
    }

    public void setM_departAirportsData(
            ArrayList<HashMap<String, Object>> m_departAirportsData) {
        this.m_departAirportsData = m_departAirportsData;
    }

    @Override
    public String toString() {
        // Prints all three collections, with each map printed through HashMap.toString. A list
        // that was never set prints as null.
        return "AirPlaneFiltrateInfo [m_airCompaniesData="
                + m_airCompaniesData + ", m_departAirportsData="
                + m_departAirportsData + ", m_arriveAirportsData="
                + m_arriveAirportsData + "]";
    }

}
