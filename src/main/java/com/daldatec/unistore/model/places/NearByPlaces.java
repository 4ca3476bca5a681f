/*
 * Holds a nearby-places response whose fields are mapped from JSON keys named in the
 * SerializedName annotations: attribution entries, a next-page token, the list of place results
 * and a status string. The plain getters and setters expose those fields directly. getResults(int)
 * builds a new list from the stored results, keeping at most a given number per category.
 */
package com.daldatec.unistore.model.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NearByPlaces {

    @SerializedName("html_attributions")
    @Expose
    private List<Object> htmlAttributions = new ArrayList<Object>();
    @SerializedName("next_page_token")
    @Expose
    private String nextPageToken;
    @SerializedName("results")
    @Expose
    private List<Result> results = new ArrayList<Result>();
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The htmlAttributions
     */
    public List<Object> getHtmlAttributions() {
        return htmlAttributions;
    }

    /**
     * 
     * @param htmlAttributions
     *     The html_attributions
     */
    public void setHtmlAttributions(List<Object> htmlAttributions) {
        this.htmlAttributions = htmlAttributions;
    }

    /**
     * 
     * @return
     *     The nextPageToken
     */
    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * 
     * @param nextPageToken
     *     The next_page_token
     */
    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    /**
     *
     * @return
     * The results
     */
    public List<Result> getResults() {
        return results;
    }

    // Returns at most "getter" results each of food/restaurant, gas station and ATM places.
    public List<Result> getResults(int getter) {
        // Results keep their original order, and results that match none of the three categories
        // are left out.
        List<Result> returnedResults = new ArrayList<Result>();
        int countrestaurant, countgas, countatm;
        countrestaurant = countgas = countatm =0;
        for (Result result : this.results) {
            // Matching is a substring test on the text form of the types list, so any type
            // containing "food" or "restaurant" counts. The checks run in order and each ends with
            // continue, so a place tagged both restaurant and atm counts only as a restaurant.
            if (result.getTypes().toString().contains("restaurant") || result.getTypes().toString().contains("food")) {
                // The count is compared before it is incremented. With getter = 2, the first two
                // restaurants see counts 0 and 1 and are added, and the third sees 2 and is
                // skipped. A getter of zero or less adds nothing.
                if (countrestaurant++ < getter) {
                    returnedResults.add(result);
                }
                continue;
            }
            if (result.getTypes().toString().contains("gas_station")) {
                if (countgas++ < getter) {
                    returnedResults.add(result);
                }
                continue;
            }
            if (result.getTypes().toString().contains("atm")) {
                if (countatm++ < getter) {
                    returnedResults.add(result);
                }
                continue;
            }

        }
        return returnedResults;

    }
    /**
     * 
     * @param results
     *     The results
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
