/*
 * Holds a location as string coordinates plus a city name.
 */
package entity;

/**
 * 当前定位：纬度、经度、城市名
 */
public class MyLocationEntity {

    private String lat;
    private String lng;
    /**
     * The city has no setter, so it keeps the value given to the constructor, while lat and lng
     * can be replaced.
     */
    private String city;

    public MyLocationEntity(String lat, String lng, String city) {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
