package ai.welraro.commerce_iva.enums;

/**
 * The channel the chat page is opened from, sent as its lowercase value.
 */
public enum Channel {
    ANDROID("android");

    private final String value;

    Channel(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
