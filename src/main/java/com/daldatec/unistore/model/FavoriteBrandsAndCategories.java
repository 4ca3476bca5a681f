/*
 * Holds only a list of Brand objects, which starts empty, so getFavBrandList is non-null until
 * something replaces the list.
 */
package com.daldatec.unistore.model;

import java.util.ArrayList;
import java.util.List;

public class FavoriteBrandsAndCategories {

    private List<Brand> favBrandList = new ArrayList<>(0);

    public List<Brand> getFavBrandList() {
        return favBrandList;
    }

    public void setFavBrandList(List<Brand> favBrandList) {
        this.favBrandList = favBrandList;
    }

}
