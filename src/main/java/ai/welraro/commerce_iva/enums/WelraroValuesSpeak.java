package ai.welraro.commerce_iva.enums;

/**
 * Callers send getValue(), the lowercase text, rather than name().
 */
public enum WelraroValuesSpeak {
    ALWAYS_OFF("always_off"),
    ALWAYS_ON("always_on"),
    WHEN_SPOKEN_TO("when_spoken_to");

    private String value;

    WelraroValuesSpeak(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
