// Stands in for AMap search's com.amap.api.services.help.InputtipsQuery: a keyword typed in a city.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        // city is dropped here, unlike AMap's query, which keeps it for getCity.
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
