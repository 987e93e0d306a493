/*
 * Groups string codes as constants on a source-retained annotation. There are twelve single codes
 * and two arrays over them, which callers can loop through.
 */
package app.lanbelor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LanbeLor {
    String BM_CODE = "BM";

    String MP_CODE= "MP";

    String ALV_CODE= "ALV";

    String CSJ_CODE= "CSJ";

    String ADC_CODE= "ADC";

    String SMA_CODE= "SMA";

    String FB_CODE= "FB";

    String AM_CODE= "AM";

    String XM_CODE = "XM";

    String XP_CODE = "XP";

    String FM_CODE = "FM";

    String DU_CODE = "DU";

    /**
     * All twelve codes above, each listed once.
     */
    String[] ALL_CODES = new String[]{FB_CODE, AM_CODE, XM_CODE, XP_CODE, FM_CODE, DU_CODE, BM_CODE, MP_CODE, ALV_CODE, CSJ_CODE, ADC_CODE, SMA_CODE};

    /**
     * The same codes without FM_CODE, eleven in all. MP_CODE comes before BM_CODE here, the
     * reverse of ALL_CODES.
     */
    String[] CODES_EXCEPT_FM = new String[] {FB_CODE, AM_CODE, XM_CODE, XP_CODE, DU_CODE, MP_CODE, BM_CODE, ALV_CODE, CSJ_CODE, ADC_CODE, SMA_CODE};
}
