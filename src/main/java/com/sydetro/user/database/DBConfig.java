/*
 * Holds the table name shared by the helper's create and drop statements.
 */
package com.sydetro.user.database;

/**
 * 数据库配置
 */
public class DBConfig {

    public static final String TABLENAME_HISTORY_LOCATION = "history_location";//查询历史记录
}
