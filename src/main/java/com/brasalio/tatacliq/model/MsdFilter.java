package com.brasalio.tatacliq.model;

/** One filter of a recommendations request, sent as JSON: the field, the match type and the value. */
public class MsdFilter {
    private String field;
    private String type;
    private String value;

    public void setField(String field) {
        this.field = field;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
