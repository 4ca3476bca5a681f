package ai.welraro.commerce_iva.enums;

/**
 * The events that the chat page raises: their JSON keys and their event_name values.
 */
public class WelraroEvent {

    /**
     * These are JSON key names; broadcastEvent requires EVENT_NAME to be present.
     */
    public enum Key {
        EVENT_NAME("event_name"),
        PRODUCT_ID("product_id"),
        WELRARO_USER_ID("welraro_userid"),
        EXTRAS("extras"),
        RESPONSE("response"),
        FAILURE_MESSAGE("failure_message"),
        STATUS("status");

        private String value;

        Key(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * These are event_name values; only ADD_TO_CART_UPDATE triggers a broadcast in WelraroConfig.
     */
    public enum Value {
        CLOSE("close_welraro_chat"),
        SHOW_INPUT_BOX("show_input_box"),
        HIDE_INPUT_BOX("hide_input_box"),
        VOICE_RESPONSE("voice_response"),
        MUTE_BUTTON("mute_button"),
        ADD_CART("add_to_cart"),
        GO_TO_CART("go_to_cart"),
        OPEN_PRODUCT_URL("open_product_page"),
        ADD_TO_CART_UPDATE("add_to_cart_update");

        private String value;

        Value(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }
}
