// Stands in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress: the named address of a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String adCode;
    private final String city;
    private final String district;
    private final List<AoiItem> aois;
    private final List<PoiItem> pois;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String adCode, String city, String district,
                     List<AoiItem> aois, List<PoiItem> pois, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.adCode = adCode;
        this.city = city;
        this.district = district;
        this.aois = aois;
        this.pois = pois;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
