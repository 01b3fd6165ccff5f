// Stands in for AMap search's com.amap.api.services.help.Inputtips: suggestions for a typed keyword.
// The stand-in server has no place list and serves one area, whatever city the query names: it
// suggests the keyword itself as a place in that area, at a point that the keyword fixes within about
// 4 km of the area's centre (from the keyword's String.hashCode, so the same keyword always lands
// on the same point).
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchServer;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String keyword = query.getKeyword();
        int h = keyword.hashCode();
        double dLat = ((h & 0xFFFF) / 65535.0 - 0.5) * 0.08;
        double dLng = (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.08;
        Tip tip = new Tip();
        tip.setName(keyword);
        tip.setDistrict(SearchServer.city() + SearchServer.district());
        tip.setPostion(new LatLonPoint(SearchServer.centreLatitude() + dLat, SearchServer.centreLongitude() + dLng));
        final List<Tip> tips = new ArrayList<>();
        tips.add(tip);
        final InputtipsListener l = listener;
        SearchServer.answer(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
