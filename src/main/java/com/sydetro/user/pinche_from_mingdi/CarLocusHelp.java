/*
 * Animates car markers on an AMap map, one SmoothMoveMarker per car key. For each key, addCarLocus
 * keeps only the previous and the newest position, so each new fix animates the car from where it
 * was to where it now is over totalDuration. movement destroys the key's earlier marker before
 * storing the new one, so mSmoothMoveMarkers holds at most one marker per key. A non-empty
 * singleKey limits tracking to one car, and clear drops all positions and markers and detaches the
 * map.
 */
package com.sydetro.user.pinche_from_mingdi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.sydetro.user.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CarLocusHelp {
    //key小车id  value=经纬度的集合
    private LinkedHashMap<String, LinkedList<LatLng>> mMapLinkedHashMap;
    /**
     * Live markers by car key; clearMarkers destroys and removes every entry.
     */
    private Map<String, SmoothMoveMarker> mSmoothMoveMarkers;
    private String singleKey;
    private AMap map;
    private boolean canSmoothMovement = true;
    private int totalDuration = 5;

    private CarLocusHelp(int initialCapacity, float loadFactor, AMap map) {
        // The third argument makes the map access-ordered, so get and put move a key to the end of
        // iteration order.
        mMapLinkedHashMap = new LinkedHashMap<String, LinkedList<LatLng>>(initialCapacity, loadFactor, true);
        mSmoothMoveMarkers = new HashMap<>();
        this.map = map;
    }

    public void setTotalDuration(int totalDuration) {
        // Zero or negative durations are ignored and the previous value, 5 by default, stays.
        if (totalDuration > 0) {
            this.totalDuration = totalDuration;
        }
    }

    public CarLocusHelp(AMap map) {
        this(4, 0.75f, map);
    }

    public void setCanSmoothMovement(boolean canSmoothMovement) {
        this.canSmoothMovement = canSmoothMovement;
    }

    public void setSingleKey(String singleKey) {
        this.singleKey = singleKey;
        // Runs after the field is set, so every marker is destroyed and only the chosen car is
        // redrawn, if it has stored points.
        clearMarkers(singleKey);
    }

    public void setAllKey() {
        // An empty singleKey turns off the filter in addCarLocus, so every key is tracked again.
        this.singleKey = "";
    }

    public void clear() {
        mMapLinkedHashMap.clear();
        clearMarkers();
        this.map = null;
    }

    /**
     * 清除map上的marker，再将当前的key 的points做为参数重新添加
     *
     * @param key 要保留轨迹的key
     */
    public void clearMarkers(@Nullable String key) {
        clearMarkers();
        // A key with no stored points leaves the map with no markers at all.
        if (mMapLinkedHashMap.containsKey(key)) {
            LinkedList<LatLng> points = mMapLinkedHashMap.get(key);
            movement(singleKey, points);
        }

    }

    public void clearMarkers() {
        if (mSmoothMoveMarkers != null) {
            Iterator<Map.Entry<String, SmoothMoveMarker>> iter = mSmoothMoveMarkers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, SmoothMoveMarker> entry = iter.next();
                SmoothMoveMarker val = entry.getValue();
                val.destroy();
                iter.remove();
            }
        }
    }

    @Nullable
    public SmoothMoveMarker addCarLocus(@NonNull String key, LatLng smoothPoint) {
        if (TextUtils.isEmpty(key) || smoothPoint == null)
            return null;

        //如果使用指定key的方式
        if (!TextUtils.isEmpty(singleKey) && !singleKey.equals(key)) {
            return null;
        }

        SmoothMoveMarker smoothMovement;
        /*如果已经包含有一个对应的移动轨迹，就将其更新*/
        if (mMapLinkedHashMap.containsKey(key)) {
            /*取出当前的移动轨迹*/
            LinkedList<LatLng> points = mMapLinkedHashMap.get(key);
            /*将轨迹的最后一个点取出来*/
            if (points.size() > 0) {
                // Example: with [P1, P2] stored, adding P3 polls P2, clears the list and leaves
                // [P2, P3], so the list never grows beyond two points.
                LatLng lastPoint = points.pollLast();
                /*重新加入到集合后面*/
                points.clear();
                points.add(lastPoint);
            }
            /*将最新的点添加到集合尾部*/
            points.add(smoothPoint);

            smoothMovement = movement(key, points);

        } else {
            LinkedList<LatLng> points = new LinkedList<>();
            points.add(smoothPoint);
            mMapLinkedHashMap.put(key, points);
            /*将新创建的点加入到map中*/
            smoothMovement = movement(key, points);
        }

        return smoothMovement;
    }


    private SmoothMoveMarker movement(@NonNull String smoothKey, List<LatLng> points) {
        SmoothMoveMarker smoothMovement;
        if (canSmoothMovement) {
            smoothMovement = smoothMovement(points);

            SmoothMoveMarker remove;
            // The key's old marker is destroyed before the new one is stored, so a repeated update
            // never leaves two markers drawn for one key.
            if (mSmoothMoveMarkers.containsKey(smoothKey)) {
                remove = mSmoothMoveMarkers.remove(smoothKey);
                remove.destroy();
            }
            mSmoothMoveMarkers.put(smoothKey, smoothMovement);
        } else {
            smoothMovement = smoothMovement(points);
            // Tracked here too, so the car's earlier marker goes and clear can remove this one.
            SmoothMoveMarker old = mSmoothMoveMarkers.put(smoothKey, smoothMovement);
            if (old != null) old.destroy();
        }
        return smoothMovement;
    }

    private SmoothMoveMarker smoothMovement(List<LatLng> list) {
        if (list.size() <= 0) {
            return null;
        }

        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(map);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.cheshang));

        LatLng drivePoint = list.get(0);
        // pair.first is the index the AMap utility reports for drivePoint on the list, and only
        // the points from that index to the end are animated.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(list, drivePoint);
        LatLng startPoint = list.get(pair.first);
        List<LatLng> subList = list.subList(pair.first, list.size());

        // 设置滑动的轨迹坐标点
        smoothMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMarker.setTotalDuration(totalDuration);
        // 开始滑动
        smoothMarker.startSmoothMove();
        //设置不显示弹窗
        smoothMarker.getMarker().setInfoWindowEnable(false);
        smoothMarker.getMarker().setClickable(false);
        return smoothMarker;
    }
}
