/*
 * Writes a small bus_line CSV into a temporary folder and reads it back through
 * CSVReader.readFromFile as BusLine objects. The header names the columns, so values land by name.
 * unknown_col is skipped, and the columns after it still map to their fields.
 */
package com.valvovik.dbtransport.v2.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.valvovik.dbtransport.v2.Utility.CSVReader.reader.CSVReader;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSVReaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsBusLinesByHeaderAndIgnoresUnknownColumns() throws Exception {
        File csv = tmp.newFile("bus_line.csv");
        // Row one quotes its id and puts HTML in both remark columns; row two leaves four fields
        // empty. Quoting and blanks must parse alike.
        Files.write(csv.toPath(), ("bus_line_id,name,unknown_col,remark,remark_zh,start_date,end_date,bus_type,bus_fare_id,circular,status\n"
                + "\"3\",DB03R,zzz,<p>r</p>,<p>z</p>,2020-01-01,2099-12-31,1,2,0,1\n"
                + "7,DB07,,,,2021-05-01,2098-01-01,0,4,2,0\n").getBytes("UTF-8"));

        List<Object> rows = CSVReader.readFromFile(RuntimeEnvironment.getApplication(), csv, BusLine.class);

        assertEquals(2, rows.size());
        BusLine first = (BusLine) rows.get(0);
        // The quoted "3" still reads as the integer 3, so quotes are stripped before conversion.
        assertEquals(3, first.getId());
        assertEquals("DB03R", first.getBus_num());
        assertEquals("<p>r</p>", first.getRemark());
        assertEquals("<p>z</p>", first.getRemark_zh());
        assertEquals("2020-01-01", first.getStart_date());
        assertEquals("2099-12-31", first.getEnd_date());
        assertEquals(1, first.getType());
        assertEquals(2, first.getBus_fare_id());
        assertFalse(first.isCircular());
        assertEquals(1, first.getStatus());
        BusLine second = (BusLine) rows.get(1);
        assertEquals(7, second.getId());
        // circular 2 reads as true and 0 as false, so a value other than 1 also counts as
        // circular.
        assertTrue(second.isCircular());
        assertEquals(0, second.getStatus());
    }
}
