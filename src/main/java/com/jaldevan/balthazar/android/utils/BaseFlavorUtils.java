/*
 * Tells which build flavor this binary was built as by comparing BuildConfig.FLAVOR, ignoring
 * case, with one fixed name per check, so at most one of the isApp checks is true.
 */
package com.jaldevan.balthazar.android.utils;

import com.jaldevan.balthazar.android.BuildConfig;

public class BaseFlavorUtils {

    public static boolean isAppMain(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("app");
    }

    public static boolean isAppCahier(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("cahier");
    }

    public static boolean isAppFondationOrange(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("fondationOrange");
    }

    public static boolean isAppPuissanceAlpha(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("puissanceAlpha");
    }

    public static boolean isAppConcoursAvenir(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("concoursAvenir");
    }

    public static boolean isAppBilanCompetences(){
        return BuildConfig.FLAVOR.equalsIgnoreCase("bilanCompetences");
    }

    /**
     * Always false here, whatever the flavor.
     */
    public static boolean hasSchoolBasket(){
        return false;
    }
}
