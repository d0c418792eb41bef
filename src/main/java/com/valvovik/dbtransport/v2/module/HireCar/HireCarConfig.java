/*
 * Defines the booking configuration table's name, its columns and its key names, and a small
 * in-memory settings holder. The static strings give the table name, the column names, a
 * column-definition fragment built by concatenation and the same columns as an array. The CONFIG_
 * constants each hold their own name as their value. The instance part holds three settings and
 * has no link to the column constants, and nothing in this class reads or writes rows.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

public class HireCarConfig {

    public static final String TABLE_NAME                           = "booking_configuration";
    public static final String CONFIGURATION_ID                     = "booking_confiuration_id";
    public static final String NAME                                 = "name";
    public static final String KEY                                  = "config_key";
    public static final String VALUES                               = "config_value";
    public static final String STATUS                               = "status";

    public static final String CONFIG_LEAD_TIME                     = "CONFIG_LEAD_TIME";
    public static final String CONFIG_SOFT_LAUNCH                   = "CONFIG_SOFT_LAUNCH";
    public static final String CONFIG_WHEELCHAIR                    = "CONFIG_WHEELCHAIR";
    public static final String CONFIG_WHEELCHAIR_PREPARE_TIME       = "CONFIG_WHEELCHAIR_PREPARE_TIME";

    /**
     * Column definitions in the same order as column_list, ending with a primary key clause. The
     * text has no surrounding parentheses, so a CREATE TABLE statement has to add them around it.
     */
    public static final String HireCarConfig_column =
                                        CONFIGURATION_ID+" INTEGER, "+
                                        NAME+" TEXT, "+
                                        KEY+" TEXT, "+
                                        VALUES+" TEXT, "+
                                        STATUS+" TEXT, "+
                                        "PRIMARY KEY(`"+CONFIGURATION_ID+"`)";
    /**
     * The same five names as the fragment, in the same order, so a projection built from this
     * array lines up with the schema.
     */
    public static final String[] column_list                      = {   CONFIGURATION_ID,
                                                                        NAME,
                                                                        KEY,
                                                                        VALUES,
                                                                        STATUS
    };



    /**
     * No field corresponds to CONFIG_WHEELCHAIR_PREPARE_TIME, so that key has nowhere to land in
     * this object.
     */
    int lead_time;
    boolean soft_launch;
    boolean wheelchair;
    public HireCarConfig(int lead_time, boolean soft_launch, boolean wheelchair) {
        this.lead_time = lead_time;
        this.soft_launch = soft_launch;
        this.wheelchair = wheelchair;
    }

    /**
     * Leaves lead_time at 0 and both flags false until the setters run.
     */
    public HireCarConfig() {

    }

    public int getLead_time() {
        return lead_time;
    }

    public boolean isSoft_launch() {
        return soft_launch;
    }

    public boolean isWheelchair() {
        return wheelchair;
    }

    public void setLead_time(int lead_time) {
        this.lead_time = lead_time;
    }

    public void setSoft_launch(boolean soft_launch) {
        this.soft_launch = soft_launch;
    }

    public void setWheelchair(boolean wheelchair) {
        this.wheelchair = wheelchair;
    }
}
