/*
 * Pairs two lists, one of TopStarsEntity and one of StarEntity, with plain getters and setters.
 * Either list is null until it is set.
 */
package entity;

import java.util.ArrayList;

public class StarsInListEntity {

    private ArrayList<TopStarsEntity> top6_models;
    private ArrayList<StarEntity> recommond_models;

    public ArrayList<TopStarsEntity> getTop6_models() {
        return top6_models;
    }

    public void setTop6_models(ArrayList<TopStarsEntity> top6_models) {
        this.top6_models = top6_models;
    }

    public ArrayList<StarEntity> getRecommond_models() {
        return recommond_models;
    }

    public void setRecommond_models(ArrayList<StarEntity> recommond_models) {
        this.recommond_models = recommond_models;
    }
}
