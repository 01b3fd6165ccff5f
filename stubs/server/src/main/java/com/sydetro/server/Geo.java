// Stands in for the ride-hailing backend that can't be had: distances and the ride tariffs it prices with.
package com.sydetro.server;

import com.google.gson.JsonObject;

import java.util.Calendar;

final class Geo {

    private Geo() {
    }

    /** Straight-line distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Road distance estimate in km (straight line x 1.3, one decimal). */
    static double roadKm(double lat1, double lon1, double lat2, double lon2) {
        return Math.round(km(lat1, lon1, lat2, lon2) * 13) / 10.0;
    }

    /** Driving minutes at 30 km/h, at least one. */
    static long minutes(double roadKm) {
        return Math.max(1, (long) Math.ceil(roadKm / 30.0 * 60));
    }

    /** Ride tariff of one car type (0 fast, 1 taxi, 2 special with speType 0-2, 3 designated driver). */
    static final class Tariff {
        static final double EMPTY_FROM_KM = 15, NIGHT_RATE = 0.2;
        final double startPrice, startKm, perKm, perMin, serverMoney, penalty;

        Tariff(double startPrice, double startKm, double perKm, double perMin, double serverMoney, double penalty) {
            this.startPrice = startPrice;
            this.startKm = startKm;
            this.perKm = perKm;
            this.perMin = perMin;
            this.serverMoney = serverMoney;
            this.penalty = penalty;
        }

        static Tariff of(int carType, int speType) {
            switch (carType) {
                case 0: return new Tariff(8, 3, 1.8, 0.3, 1, 0);
                case 1: return new Tariff(6, 2, 1.6, 0.25, 0, 5);
                case 2:
                    if (speType == 1) return new Tariff(16, 3, 3.2, 0.6, 2, 10);
                    if (speType == 2) return new Tariff(25, 3, 4.5, 0.8, 2, 10);
                    return new Tariff(12, 3, 2.5, 0.5, 2, 10);
                case 3: return new Tariff(38, 10, 3.0, 0.5, 0, 10);
                default: return null;
            }
        }

        /** The fare parts (the app's Indent) of a trip of km and minutes started at the given time. */
        JsonObject quote(double km, long minutes, long at) {
            double mileageMoney = J.money(Math.max(0, km - startKm) * perKm);
            double emptyKm = Math.round(Math.max(0, km - EMPTY_FROM_KM) * 10) / 10.0;
            double emptyMoney = J.money(emptyKm * perKm * 0.5);
            double durationMoney = J.money(minutes * perMin);
            int hour = hourOf(at);
            double nightMoney = hour >= 23 || hour < 5 ? J.money((startPrice + mileageMoney + durationMoney) * NIGHT_RATE) : 0;
            double total = J.money(startPrice + mileageMoney + emptyMoney + durationMoney + nightMoney + serverMoney);
            return J.o("orderMoney", total, "startKm", startKm, "startPrice", startPrice, "mileage", km,
                    "mileageMoney", mileageMoney, "emptyKm", emptyKm, "emptyMoney", emptyMoney, "duration", minutes,
                    "durationMoney", durationMoney, "nightMoney", nightMoney, "serverMoney", serverMoney, "couponsMoney", 0.0);
        }

        private static int hourOf(long at) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(at);
            return c.get(Calendar.HOUR_OF_DAY);
        }
    }
}
