/*
 * Bus stops grouped in three levels: each city holds its County list, and each county holds Detail
 * stops, each with a point name and a pointId. The class also serves as an indexable list entry
 * whose index field is areaName, so setFieldIndexBy overwrites areaName itself.
 */
package com.sydetro.user.entity;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 班车站点：按城市、区县、站点三级分组，也作为按区域名索引的列表项
 */
public class Address implements IndexableEntity {
    private int id;
    private String name;
    private String areaName;
    private List<County> list;
    /**
     * transient keeps this value out of Java serialization and, by default, out of Gson. It is set
     * only through setFieldPinyinIndexBy and has no getter here.
     */
    private transient String pinyin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getList() {
        return list;
    }

    @Override
    public String getFieldIndexBy() {
        return areaName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.areaName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

    public static class County {
        private int id;
        private String name;
        private List<Detail> list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Detail> getList() {
            return list;
        }

        public static class Detail {
            private String point;
            private int pointId;

            public String getPoint() {
                return point;
            }

            public int getPointId() {
                return pointId;
            }
        }
    }
}
