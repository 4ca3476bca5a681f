package com.brasalio.tatacliq.views;

import java.util.Map;

/**
 * An adapter whose list is split into sections: the first position of each section by its
 * upper-case key, which CliqRecyclerView's index bar lists and scrolls to.
 */
public interface SectionedAdapter {
    Map<String, Integer> getSectionPositions();
}
