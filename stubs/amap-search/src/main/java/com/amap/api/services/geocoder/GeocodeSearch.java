// Stands in for AMap search's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding.
// The stand-in server has no map data, so a point is named by its area and its own coordinates;
// the one POI it knows is the place at the area's centre, found when it is within the query's
// radius; it has no AOI, and the address point is the point asked about.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchServer;

import java.util.ArrayList;
import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String city = SearchServer.city();
        String district = SearchServer.district();
        String formatAddress = String.format(Locale.US, "%s%s(%.6f,%.6f)", city, district,
                point.getLatitude(), point.getLongitude());
        LatLonPoint centre = new LatLonPoint(SearchServer.centreLatitude(), SearchServer.centreLongitude());
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (SearchServer.distance(point, centre) <= query.getRadius()) pois.add(new PoiItem(SearchServer.poi(), centre));
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(formatAddress,
                SearchServer.adCode(), city, district, new ArrayList<AoiItem>(), pois,
                new StreetNumber(point)));
        final OnGeocodeSearchListener l = listener;
        SearchServer.answer(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
