/*
 * Parses comma-separated text into objects of a requested class by reflection. The first row
 * supplies the column names. For each later row a new instance is made with the no-argument
 * constructor. Each field is passed as a String to the method whose CSVSetter info equals that
 * column's name.
 */
package com.valvovik.dbtransport.v2.Utility.CSVReader.reader;

import android.content.Context;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.Utility.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CSVReader {

	private static final String SEP = ",";

	public static <T> List<Object> readFromFile(Context context, File filepath,
			Class<T> requestData) throws InvocationTargetException,
			InstantiationException, IllegalAccessException, IOException {
		// resId 0 makes readFile read the given file.
		return readFile(context, 0, filepath, requestData);
	}

	public static <T> List<Object> readFromRes(Context context, int resId,
			Class<T> requestData) throws InvocationTargetException,
			InstantiationException, IllegalAccessException, IOException {
		// resId must be positive, since only a positive id opens the resource stream used when no
		// file is given.
		return readFile(context, resId, null, requestData);
	}

	public static <T> List<Object> readFile(Context context, int resId,
			File filepath, Class<T> requestData) throws IOException,
			IllegalAccessException, InstantiationException,
			IllegalArgumentException, InvocationTargetException {

		String line = "";

		List<Object> objects = new ArrayList<Object>();
		List<String> catagory = new ArrayList<String>();
		List<Method> methods = new ArrayList<Method>();

		// Only declared methods whose name starts with CSV are used as setters; each must carry
		// CSVSetter, as the matching loop reads its info directly.
		for (int i = 0; i < requestData.getDeclaredMethods().length; i++) {
			try {
				if (requestData.getDeclaredMethods()[i].getName()
						.startsWith("CSV")) {

					methods.add(requestData.getDeclaredMethods()[i]);
				}
			} catch (IllegalArgumentException iae) {

				iae.printStackTrace();
			} catch (SecurityException se) {

				se.printStackTrace();
			}
		}
		InputStream is = null;
		if (resId > 0)
			is = context.getResources().openRawResource(resId);

		BufferedReader reader = new BufferedReader(filepath != null ? new FileReader(
				filepath) : new InputStreamReader(is));
		try {
			int firstline = 1;
			while ((line = reader.readLine()) != null) {
				// The -1 limit keeps trailing empty fields, so "7,," yields the three tokens "7",
				// "" and ""; commas inside quotes are not treated specially.
				String[] tokens = line.split(SEP, -1);
				T object = null;
				if (tokens.length > 0) {
					// An instance is made even for the header row; the return statement drops it.
					object = requestData.newInstance();
					int index = 0;
					for (String token : tokens) {
						if (firstline == 0) {
							// The field index maps to the header column at that position, so a row
							// must not have more fields than the header.
							String cat = catagory.get(index);
							Util.debugLog("CSV Non First Line", token + " / " + cat);
							index++;
							for (Method currentMethod : methods) {
								CSVAnnotation.CSVSetter annotation = currentMethod
										.getAnnotation(CSVAnnotation.CSVSetter.class);

								// The first setter whose info equals the column name receives the
								// raw token; a column without a matching setter is skipped, and
								// each setter must accept a single String.
								if (annotation.info().equals(cat)) {
									currentMethod.invoke(object, token);
									break;
								}
							}

						} else {
							// header row: column names
							Util.debugLog("CSV First Line", token);
							int indexofSplit = token.indexOf("_");
							if (indexofSplit > -1
									&& indexofSplit < (token.length() - 2)) {

								catagory.add(token);
							} else {

								catagory.add(token);
							}
						}

					}

					objects.add(object);
				}
				firstline = 0;
			}
			// Skips the object built from the header row; an empty file gives no rows.
			return objects.isEmpty() ? objects : objects.subList(1, objects.size());
		} finally {
			// Closing the reader also closes the file or resource stream under it.
			reader.close();
		}

	}
}
