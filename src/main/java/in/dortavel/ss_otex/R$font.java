/*
 * Holds int resource ids for three fonts, looked up by constant.
 */
package in.dortavel.ss_otex;

public final class R$font {
    public static final int light = 2131296259;
    public static final int medium = 2131296261;
    public static final int regular = 2131296264;

    private R$font() {
    }
}
