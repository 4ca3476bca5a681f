package com.brasalio.tatacliq.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasalio.tatacliq.model.SuggestedBrandOrCategory;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/**
 * Search and listing against the stand-in backend, with the requests that the app's services send
 * (searchAndSuggest, searchProducts with its fixed type/pageSize parameters) and the query strings
 * that its suggestion and filter code build ("text:sort:facet:value...").
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {
    private static final String SEARCH = "/v2/mpl/products/searchProducts?type=category&channel=mobile&isPwa=true&pageSize=20&isMDE=true"
            + "&isFilter=false&isTextSearch=false&isKeywordRedirect=false&isKeywordRedirectEnabled=true";
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + pathAndQuery).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject search(String searchText, int page) throws Exception {
        return get(SEARCH + "&page=" + page + "&searchText=" + URLEncoder.encode(searchText, "UTF-8"));
    }

    private static List<String> names(JsonObject listing) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : listing.getAsJsonArray("searchresult")) {
            names.add(e.getAsJsonObject().get("productname").getAsString());
        }
        return names;
    }

    private static int total(JsonObject listing) {
        return listing.getAsJsonObject("pagination").get("totalResults").getAsInt();
    }

    private static Filter facet(JsonObject listing, String key) {
        for (JsonElement e : listing.getAsJsonArray("facetdata")) {
            Filter f = new Gson().fromJson(e, Filter.class);
            if (key.equals(f.getKey())) {
                return f;
            }
        }
        throw new AssertionError("no facet " + key);
    }

    /** Job: type a word, tap a category suggestion, the listing shows that category's products holding the word. */
    @Test
    public void searchForAWordShowsTheMatchingProducts() throws Exception {
        JsonObject suggestions = get("/v2/mpl/searchAndSuggest?category=all&searchString=shirt");
        assertEquals("shirt", suggestions.getAsJsonArray("suggestionText").get(0).getAsString());
        SuggestedBrandOrCategory category = new Gson().fromJson(suggestions.getAsJsonArray("topCategories").get(0), SuggestedBrandOrCategory.class);

        JsonObject listing = search(category.getQueryString(), 0);

        List<String> names = names(listing);
        assertFalse(names.isEmpty());
        for (String name : names) {
            assertTrue(name, name.toLowerCase().contains("shirt"));
        }
        assertEquals(names.size(), total(listing));
        assertEquals(category.getQueryString(), listing.getAsJsonObject("currentQuery").getAsJsonObject("query").get("value").getAsString());
    }

    /** Job: apply a filter value; fewer products, as many as the value said. */
    @Test
    public void applyingAFilterNarrowsToItsCount() throws Exception {
        JsonObject all = search("shirts:relevance", 0);
        FilterValue brand = facet(all, "brand").getValues().get(0);

        JsonObject filtered = search("shirts:relevance:brand:" + brand.getValue(), 0);

        assertTrue(total(filtered) < total(all));
        assertEquals(brand.getCount(), total(filtered));
        for (JsonElement e : filtered.getAsJsonArray("searchresult")) {
            assertEquals(brand.getName(), e.getAsJsonObject().get("brandname").getAsString());
        }
        assertTrue(facet(filtered, "brand").getValues().get(0).isSelected());
    }

    /** Job: open a category from the categories tab (its web URL turned into a category query). */
    @Test
    public void categoryListingHoldsItsProducts() throws Exception {
        JsonObject listing = search(":relevance:category:MSH1012100", 0);

        assertEquals(List.of("Women Printed Cotton Kurta", "Women Embroidered Kurta Set"), names(listing));
        Filter department = new Gson().fromJson(listing.get("facetdatacategory"), Filter.class);
        FiltersCategory women = department.getFilters().stream().filter(c -> "MSH10".equals(c.getCategoryCode())).findFirst().get();
        FiltersCategory ethnic = women.getChildFilters().stream().filter(c -> "MSH1012".equals(c.getCategoryCode())).findFirst().get().getChildFilters().get(0);
        assertTrue(ethnic.isSelected());
        assertEquals(2, ethnic.getQuantity());
    }

    /** Job: open a brand from the brands tab (a brand page is the category of the brand's code). */
    @Test
    public void brandListingHoldsTheBrandsProducts() throws Exception {
        List<String> names = names(search(":relevance:category:MBH12A00003", 0));
        assertEquals(List.of("Men Checked Casual Shirt", "Men Denim Shirt", "Women Floral Wrap Dress"), names);
    }

    @Test
    public void valuesOfOneFacetWidenAndOtherFacetsNarrow() throws Exception {
        int blue = total(search(":relevance:colour:Blue", 0));
        int red = total(search(":relevance:colour:Red", 0));
        assertEquals(blue + red, total(search(":relevance:colour:Blue:colour:Red", 0)));
        assertEquals(List.of("Women Denim Jacket"), names(search(":relevance:colour:Blue:category:MSH1010100", 0)));
    }

    @Test
    public void sortsByPriceAndDiscount() throws Exception {
        JsonObject asc = search(":price-asc:category:MSH12", 0);
        List<Double> prices = new ArrayList<>();
        for (JsonElement e : asc.getAsJsonArray("searchresult")) {
            prices.add(e.getAsJsonObject().getAsJsonObject("price").getAsJsonObject("sellingPrice").get("doubleValue").getAsDouble());
        }
        List<Double> sorted = new ArrayList<>(prices);
        sorted.sort(null);
        assertEquals(sorted, prices);
        assertEquals("Women Printed Cotton Kurta", names(search("kurta:discount-desc", 0)).get(0));
    }

    @Test
    public void inStockFlagDropsStylesWithNoStock() throws Exception {
        assertTrue(names(search("denim shirt:relevance", 0)).contains("Men Denim Shirt"));
        assertFalse(names(search("denim shirt:relevance:inStockFlag:true", 0)).contains("Men Denim Shirt"));
    }

    @Test
    public void pagesSplitTheResults() throws Exception {
        JsonObject first = get(SEARCH.replace("pageSize=20", "pageSize=5") + "&page=0&searchText=" + URLEncoder.encode(":relevance", "UTF-8"));
        JsonObject last = get(SEARCH.replace("pageSize=20", "pageSize=5") + "&page=2&searchText=" + URLEncoder.encode(":relevance", "UTF-8"));
        int total = total(first);
        assertEquals((total + 4) / 5, first.getAsJsonObject("pagination").get("totalPages").getAsInt());
        assertEquals(5, names(first).size());
        assertEquals(total - 10, names(last).size());
    }
}
