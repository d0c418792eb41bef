package com.valvovik.dbtransport.v2.Utility.CSVReader;

/**
 * Table names handed to CSVData.getCSV; CSV.valueOf(tableName) picks the matching import, so each
 * constant is spelled exactly as the name passed there.
 */
public enum CSV {
	busline, busroute, busstation, busfare, bustime, busschedule,
	ferryline, ferrytime, ferryroute, ferryfare, ferryschedule,
	specialday, ferrypackage
}
