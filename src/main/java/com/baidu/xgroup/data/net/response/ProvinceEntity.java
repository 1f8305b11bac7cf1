/*
 * Models a province holding its cities, with each city holding its schools, so nested lists can
 * feed a picker that shows names. getCity/getCityList and setCity/setCityList are aliases over the
 * same city field.
 */
package com.baidu.xgroup.data.net.response;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements IPickerViewData {
    public String id;
    public String name;
    public List<CityEntity> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityEntity> getCity() {
        return city;
    }

    public void setCity(List<CityEntity> city) {
        this.city = city;
    }

    /**
     * The picker text is the province name; a null name gives null text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Stores the caller's list itself, as setCity does, so later changes to that list show up
     * here.
     */
    public void setCityList(List<CityEntity> city) {
        this.city = city;
    }

    public List<CityEntity> getCityList() {
        return city;
    }

    public static class CityEntity{
        public String id;
        public String name;
        public List<SchoolEntity> school_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SchoolEntity> getSchoolList() {
            return school_list;
        }

        /**
         * Unlike the province setters, this replaces school_list with a new ArrayList holding a
         * shallow copy. A null argument gives an empty list, but a field that was never set stays
         * null.
         */
        public void setSchoolList(List<SchoolEntity> schoolList) {
            school_list = new ArrayList<>();
            if (schoolList != null) {
                school_list.addAll(schoolList);
            }
        }
    }

}
