/*
 * Response that carries a list of HeroBanners on top of the BaseResponse fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlpBannerData extends BaseResponse{
    @SerializedName("heroBanners")
    private List<HeroBanners> heroBanners;

    public List<HeroBanners> getHeroBanners() {
        return heroBanners;
    }

    public void setHeroBanners(List<HeroBanners> heroBanners) {
        this.heroBanners = heroBanners;
    }
}
