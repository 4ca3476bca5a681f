package com.brasalio.tatacliq.views.indexable;

/**
 * An entry of an IndexableLayout list: the text it is indexed (grouped by first letter) by.
 */
public interface IndexableItem {

    String getFieldIndexBy();

    /** Receives the romanised form of the index text, for lists whose texts are not in Latin. */
    void setFieldPinyinIndexBy(String pinyin);
}
