/*
 * Imports transport data from CSV files into the local database for one update. getData looks up
 * the file records of an update. For each file name it recognises, it calls getCSV with a table
 * key and the model class for that file. getCSV reads the file through CSVReader, which turns each
 * data row into an instance of the class, and hands the list to the DataDatabaseHelper insert
 * method picked by the table key.
 */
package com.valvovik.dbtransport.v2.Utility.CSVReader;

import android.content.Context;
import android.os.Environment;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.Utility.CSVReader.reader.CSVReader;
import com.valvovik.dbtransport.v2.module.Bus.BusFare;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.module.Bus.BusStation;
import com.valvovik.dbtransport.v2.module.Bus.BusTimetable;
import com.valvovik.dbtransport.v2.module.Ferry.FerryFare;
import com.valvovik.dbtransport.v2.module.Ferry.FerryLine;
import com.valvovik.dbtransport.v2.module.Ferry.FerryPackage;
import com.valvovik.dbtransport.v2.module.Ferry.FerryRoute;
import com.valvovik.dbtransport.v2.module.Ferry.FerryTimetableItem;
import com.valvovik.dbtransport.v2.module.SpecialDay;
import com.valvovik.dbtransport.v2.module.TimeTable.BusTimeSlot;
import com.valvovik.dbtransport.v2.module.TimeTable.FerryTimeSlot;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.myInterface.CSVInterface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class CSVData {
	/**
	 * Single shared instance, created by the first getCSVData call.
	 */
	public static CSVData csvData;
	Context context;
	CSVInterface csvInterface;
	/**
	 * Last update id passed to getData.
	 */
	int update_id;

	/**
	 * Later calls return the first instance and ignore the Context they pass.
	 */
	public static CSVData getCSVData(Context context) {
		if (csvData == null) {

			csvData = new CSVData(context);
		}
		return csvData;
	}

	public CSVData(Context context) {
		this.context = context;
	}

	/**
	 * Returns update_id when every recognised file of the update was imported, and also when the
	 * update has no file records. Returns 0 when one of the caught exceptions ends the loop; the
	 * remaining files are then not read, and files handled before the failure are not undone here.
	 */
	public int getData(int update_id) {
		this.update_id = update_id;
		List<Update> updates = DataBaseHelper.getInstance(context)
                .getUpdateFile(update_id);
		try {
			for (Update update : updates) {

				// File names match exactly and case-sensitively; a name that matches none of these
				// checks is skipped, and a name listed twice is imported twice.
				if (update.getFilename().equals("bus_line.csv")) {
					getCSV("bus_line.csv", "busline", BusLine.class);
				}
				if(update.getFilename().equals("bus_line_route.csv")){
					getCSV("bus_line_route.csv", "busroute", BusRoute.class);
				}
				if(update.getFilename().equals("bus_line_station.csv")){
					getCSV("bus_line_station.csv", "busstation", BusStation.class);
				}
				if(update.getFilename().equals("bus_fare.csv")){
					getCSV("bus_fare.csv", "busfare", BusFare.class);
				}
				if(update.getFilename().equals("bus_line_schedule_time.csv")){
					getCSV("bus_line_schedule_time.csv", "bustime", BusTimeSlot.class);
				}
				if(update.getFilename().equals("ferry_line_schedule_time.csv")){
					getCSV("ferry_line_schedule_time.csv", "ferrytime", FerryTimeSlot.class);
				}
				if(update.getFilename().equals("bus_line_schedule.csv")){
					getCSV("bus_line_schedule.csv", "busschedule", BusTimetable.class);
				}
				if(update.getFilename().equals("ferry_line.csv")){
					getCSV("ferry_line.csv", "ferryline", FerryLine.class);
				}
				if(update.getFilename().equals("ferry_line_route.csv")){
					getCSV("ferry_line_route.csv", "ferryroute", FerryRoute.class);
				}
				if(update.getFilename().equals("ferry_fare.csv")){
					getCSV("ferry_fare.csv", "ferryfare", FerryFare.class);
				}
				if(update.getFilename().equals("ferry_line_schedule.csv")){
					getCSV("ferry_line_schedule.csv", "ferryschedule", FerryTimetableItem.class);
				}
				if(update.getFilename().equals("special_day.csv")){
					getCSV("special_day.csv", "specialday", SpecialDay.class);
				}
				if(update.getFilename().equals("ferry_package.csv")){
					getCSV("ferry_package.csv", "ferrypackage", FerryPackage.class);
				}
			}
			return update_id;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after one of the exceptions above was caught and printed.
		return 0;
	}



	/**
	 * tableName must be one of the CSV constant names used below, since CSV.valueOf throws
	 * IllegalArgumentException for any other string; dataClass must be the model whose CSVSetter
	 * methods match the file's header columns.
	 */
	public void getCSV(String file, String tableName, Class dataClass)
			throws IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException, ClassNotFoundException {
		// The file is looked up in a CSV folder inside the DCIM subfolder of the app's external
		// files directory, e.g. CSV/bus_line.csv for file bus_line.csv.
		String destinationPath = context
				.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/CSV/";

		File csvFile = new File(destinationPath + file);
		// Holds one object per data row, header excluded.
		List data = CSVReader.readFromFile(context, csvFile, dataClass);
		// Each key routes the list to its insert method; the list is untyped, so its elements must
		// be of the class that method expects, which the pairing in getData keeps aligned.
		switch (CSV.valueOf(tableName)) {
			case busline:
				DataDatabaseHelper.getInstance(context).addCSVBusLine(data);
				break;
			case busroute:
				DataDatabaseHelper.getInstance(context).addCSVBusRoute(data);
				break;
			case busstation:
				DataDatabaseHelper.getInstance(context).addCSVBusStation(data);
				break;
			case busfare:
				DataDatabaseHelper.getInstance(context).addCSVBusFare(data);
				break;
			case bustime:
				DataDatabaseHelper.getInstance(context).addCSVBusTime(data);
				break;
			case busschedule:
				DataDatabaseHelper.getInstance(context).addCSVBusTimetable(data);
				break;
			case ferryline:
				DataDatabaseHelper.getInstance(context).addCSVFerryLine(data);
				break;
			case ferrytime:
				DataDatabaseHelper.getInstance(context).addCSVFerryTime(data);
				break;
			case ferryroute:
				DataDatabaseHelper.getInstance(context).addCSVFerryRoute(data);
				break;
			case ferryfare:
				DataDatabaseHelper.getInstance(context).addCSVFerryFare(data);
				break;
			case ferryschedule:
				DataDatabaseHelper.getInstance(context).addCSVFerryTimetable(data);
				break;
			case specialday:
				DataDatabaseHelper.getInstance(context).addCSVSpecialDay(data);
				break;
			case ferrypackage:
				DataDatabaseHelper.getInstance(context).addCSVFerryPackage(data);
				break;
			default:
				break;
		}
	}
}
