package ai.welraro.commerce_iva.enums;

/**
 * These are JSON key names; broadcastEvent requires EVENT_NAME to be present.
 */
public enum WelraroEventKey {
    EVENT_NAME("event_name"),
    PRODUCT_ID("product_id"),
    WELRARO_USER_ID("welraro_userid"),
    EXTRAS("extras"),
    RESPONSE("response"),
    FAILURE_MESSAGE("failure_message"),
    STATUS("status");

    private String value;

    WelraroEventKey(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
