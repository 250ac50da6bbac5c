/*
 * Holds one province's cities; getCity returns the list itself, possibly null.
 */
package entity;

import java.util.List;

/**
 * 省份及其城市（Common/City.php）
 */
public class Province {

    private List<City> city;

    public List<City> getCity() {
        return city;
    }
}
