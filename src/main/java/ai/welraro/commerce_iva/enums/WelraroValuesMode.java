package ai.welraro.commerce_iva.enums;

/**
 * Callers send getValue(), the lowercase text, rather than name().
 */
public enum WelraroValuesMode {
    WIDGET("widget"),
    BANNER("banner");

    private String value;

    WelraroValuesMode(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
