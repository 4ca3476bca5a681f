/*
 * Lists product categories, each tied to the lowercase text that getValue returns; the text is not
 * always the constant's name, since MOVIES gives "movie" and WASHING_MACHINE gives "washing
 * machine".
 */
package ai.welraro.commerce_iva.enums;

public enum Category {
    MOBILE("mobile"),
    MOVIES("movie"),
    TELEVISION("television"),
    WASHING_MACHINE("washing machine"),
    AIR_CONDITIONER("air conditioner"),
    MICROWAVE("microwave"),
    REFRIGERATOR("refrigerator"),
    GROCERY("grocery"),
    LAPTOP("laptop"),
    HEADPHONE("headphone"),
    HAIR("hair");

    private final String value;

    Category(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
