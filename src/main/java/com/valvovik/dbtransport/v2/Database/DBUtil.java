/*
 * Holds database names and versions, and builds table creation SQL.
 */
package com.valvovik.dbtransport.v2.Database;

public class DBUtil {
   /**
    * For create table
    */
   public static String CREATE_TABLE(String TableName, String FieldName){
      // CREATE_TABLE("t", "a INTEGER") returns "CREATE TABLE IF NOT EXISTS t(a INTEGER);".
      String CTable = "CREATE TABLE IF NOT EXISTS " + TableName + "(" + FieldName + ");";
      return CTable;
   }// CREATE_TABLE

   public static String DB_NAME = "dbay";
   public static int DB_VERSION = 5;

   public static String DB_NAME_DATA = "data_dbay";
   public static int DB_VERSION_DATA = 3;
}// DBUtil
