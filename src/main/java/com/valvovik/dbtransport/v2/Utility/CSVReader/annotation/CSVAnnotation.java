/*
 * Defines the marker that ties a setter method to a CSV column.
 */
package com.valvovik.dbtransport.v2.Utility.CSVReader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CSVAnnotation {

	/**
	 * Runtime retention lets CSVReader read info by reflection.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface CSVSetter {
		String info();
	}
}
