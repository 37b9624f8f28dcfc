/*
 * Maps weather condition codes to drawable resource ids for forecast icons. getIconFromForcast
 * takes numeric codes and getIconFromForcastDesc takes textual names with an optional night
 * marker. Both reduce the input to a short icon code and pass it to getIconRessourceId, which
 * looks up a drawable named "i" + code + "s" in the app package. The Context used for that lookup
 * is kept in a static field set by the constructor. One instance must therefore be created before
 * any static method is called, and each later instance replaces the shared Context for all
 * callers.
 */
package com.quavevio.meteo.view;

import android.content.Context;
import android.util.Log;

public class IconConverterUprovider {
    /**
     * Shared by all static methods; while it is still null, getIconRessourceId throws a
     * NullPointerException on its first dereference.
     */
    private static Context mContext;

    public IconConverterUprovider(Context context) {
        mContext = context;
    }

    /**
     * Folds numeric codes into a smaller icon set: 1 to 6 keep their own icon, the other listed
     * codes share a few icons, and anything else falls to "33". For example "20" becomes "22" and
     * resolves the drawable named "i22s".
     */
    public static int getIconFromForcast(String fo) {
        String icon;

        // a null code gets the default icon
        switch (fo == null ? "" : fo) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
                // Reuses the input string as the code, so "4" looks up "i4s" with no leading zero.
                icon = fo;
                break;

            case "7":
            case "8":
                icon = "1";
                break;

            case "9":
            case "19":
            case "20":
            case "21":
                icon = "22";
                break;

            case "10":
            case "12":
                icon = "12";
                break;
            case "11":
            case "13":
                icon = "12";
                break;
            case "14":
            case "15":
                icon = "15";
                break;
            case "16":
                icon = "19";
                break;
            case "22":
            case "23":
            case "24":
                icon = "25";
                break;
            default:

                // Covers unknown, empty and null codes alike, because the switch turned null into
                // an empty string.
                icon = "33";

        }

        return getIconRessourceId(icon);
    }

    /**
     * Maps textual condition names, trimmed of surrounding whitespace, to zero-padded codes such
     * as "01"; null or unmatched input yields "01". Night names use a separate table whose codes
     * differ from the day ones, e.g. "rain" gives "18" but "nt_rain" gives "39".
     */
    public static int getIconFromForcastDesc(String fo) {
        String icon = "01";
        if (fo != null) {

            Log.d("getIconFromForcastDesc", fo);

            String forecast = fo.trim();

            // The night table is chosen when "nt" appears anywhere in the trimmed text, not only
            // as a prefix, so routing depends on the substring alone.
            if (forecast.contains("nt")) {

                if ("nt_chanceflurries".equals(forecast)) {
                    icon = "43";
                } else
                if ("nt_chancerain".equals(forecast)) {
                    icon = "39";
                } else
                if ("nt_chancesleet".equals(forecast)) {
                    icon = "25";
                } else
                if ("nt_chancesnow".equals(forecast)) {
                    icon = "44";
                }else
                if ("nt_chancetstorms".equals(forecast)) {
                    icon = "41";
                }else if ("nt_clear".equals(forecast))
                {
                    icon = "33";
                }else if ("nt_cloudy".equals(forecast))
                {
                    icon = "36";
                }else if ("nt_flurries".equals(forecast))
                {
                    icon = "43";
                }else if ("nt_fog".equals(forecast))
                {
                    icon = "11";
                }else if ("nt_hazy".equals(forecast))
                {
                    icon = "37";
                }else if ("nt_mostlycloudy".equals(forecast))
                {
                    icon = "38";
                }else if ("nt_partlycloudy".equals(forecast))
                {
                    icon = "36";
                }else if ("nt_sleet".equals(forecast))
                {
                    icon = "25";
                }else if ("nt_rain".equals(forecast))
                {
                    icon = "39";
                }else if ("nt_snow".equals(forecast))
                {
                    icon = "44";
                }else if ("nt_tstorms".equals(forecast))
                {
                    icon = "41";
                }else if ("unknown".equals(forecast))
                {
                    icon = "01";
                }
                else {
                    // A night-flagged name missing from this table, e.g. "nt_sunny", falls back to
                    // the day clear code "01".
                    icon = "01";

                }

            } else {

                if ("chanceflurries".equals(forecast)) {
                    icon = "19";
                } else
                if ("chancerain".equals(forecast)) {
                    icon = "18";
                } else
                if ("chancesleet".equals(forecast)) {
                    icon = "25";
                } else
                if ("chancesnow".equals(forecast)) {
                    icon = "22";
                }else
                if ("chancetstorms".equals(forecast)) {
                    icon = "15";
                }else if ("clear".equals(forecast))
                {
                    icon = "01";
                }else if ("cloudy".equals(forecast))
                {
                    icon = "07";
                }else if ("flurries".equals(forecast))
                {
                    icon = "19";
                }else if ("fog".equals(forecast))
                {
                    icon = "11";
                }else if ("hazy".equals(forecast))
                {
                    icon = "05";
                }else if ("mostlycloudy".equals(forecast))
                {
                    icon = "06";
                }else if ("mostlysunny".equals(forecast))
                {
                    icon = "02";
                }else if ("partlycloudy".equals(forecast))
                {
                    icon = "04";
                }else if ("partlysunny".equals(forecast))
                {
                    icon = "03";
                }else if ("sleet".equals(forecast))
                {
                    icon = "25";
                }else if ("rain".equals(forecast))
                {
                    icon = "18";
                }else if ("snow".equals(forecast))
                {
                    icon = "22";
                }else if ("sunny".equals(forecast))
                {
                    icon = "01";
                }else if ("tstorms".equals(forecast))
                {
                    icon = "15";
                }else if ("unknown".equals(forecast))
                {
                    icon = "01";
                }
                else {
                    icon = "01";

                }

            }
        } else {
            // icon keeps its initial "01" on this path.
            Log.d("getIconFromForcastDesc", "null received");
        }
        if (icon != null) {
            Log.d("getIconFromForcastDesc", icon);
        } else {
            Log.d("getIconFromForcastDesc", "icon is null computed");
            icon = "01";
        }
        return getIconRessourceId(icon);
    }

    /**
     * Builds the resource name by wrapping the code, e.g. "06" becomes "i06s", and asks
     * Resources.getIdentifier for a drawable of that name in this app's package; getIdentifier
     * returns 0 when no such drawable exists, so an unmapped code gives 0 rather than an
     * exception.
     */
    public static int getIconRessourceId(String fo) {
        return mContext.getResources().getIdentifier("i" + fo + "s", "drawable", mContext.getPackageName());
    }
}
