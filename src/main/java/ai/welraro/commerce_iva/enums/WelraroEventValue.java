package ai.welraro.commerce_iva.enums;

/**
 * These are event_name values; only ADD_TO_CART_UPDATE triggers a broadcast in WelraroConfig.
 */
public enum WelraroEventValue {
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

    WelraroEventValue(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
