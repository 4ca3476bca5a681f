package ai.welraro.commerce_iva.enums;

/**
 * The settings that the chat page takes: its display mode and when it speaks.
 */
public class WelraroValues {

    /**
     * Callers send getValue(), the lowercase text, rather than name().
     */
    public enum Mode {
        WIDGET("widget"),
        BANNER("banner");

        private String value;

        Mode(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * Callers send getValue(), the lowercase text, rather than name().
     */
    public enum Speak {
        ALWAYS_OFF("always_off"),
        ALWAYS_ON("always_on"),
        WHEN_SPOKEN_TO("when_spoken_to");

        private String value;

        Speak(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }
}
