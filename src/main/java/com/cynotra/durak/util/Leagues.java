/*
 * Maps league ids 1, 2 and 3 to gold, silver and bronze display names and icons. Any other id gets
 * an unknown-league name but the bronze icon.
 */
package com.cynotra.durak.util;

import com.cynotra.durak.R;

public class Leagues {
    public static String getLeagueName(final int leagueId) {
        switch(leagueId) {
            case 1:
                return "Золотая лига";
            case 2:
                return "Серебряная лига";
            case 3:
                return "Бронзовая лига";
            default:
                return "Незнакомая лига";
        }
    }

    public static int getLeagueIcon(final int leagueId) {
        switch (leagueId) {
            case 1:
                return R.drawable.ic_gold;
            case 2:
                return R.drawable.ic_silver;
            case 3:
            default:
                return R.drawable.ic_bronze;
        }
    }
}
