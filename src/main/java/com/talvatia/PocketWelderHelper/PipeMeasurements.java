/*
 * Parses a table of pipe numbers, written as one comma-separated string, into an array of doubles
 * when the activity is created. onCreate sizes the array by counting commas, then scans the string
 * with a regex that reads each decimal or mixed fraction as one value and stores the values in
 * string order. makeArray applies the same parsing to any string and a caller-supplied array.
 */
package com.talvatia.PocketWelderHelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PipeMeasurements extends AppCompatActivity {

    /**
     * Null until onCreate runs, then holds one entry per parsed number.
     */
    double shortRadElbow90[];


    /**
     * Writes values into elbowArray from index 0 in match order and returns nothing; the array
     * must have room for every value, or the write throws ArrayIndexOutOfBoundsException.
     */
    public void makeArray(String data, double[] elbowArray){

        // [\d.]+ takes each run of digits and dots, and a mixed fraction such as "1 1/4" is one
        // match whose whole and fraction parts are added: 1.25.
        String num = "(?!=\\d\\.\\d\\.)([\\d.]+)(?: (\\d+)/(\\d+))?"; // this checks for single grouping of digits and decimals
        Pattern patt = Pattern.compile(num);

        Matcher m = patt.matcher(data);
        int k = 0;
        while (m.find()) {
            double inputsData = Double.parseDouble(m.group(1))
                    + (m.group(2) == null ? 0 : Double.parseDouble(m.group(2)) / Double.parseDouble(m.group(3)));

            elbowArray[k++] = inputsData;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pipe_measurements);

        String shortRadElbow

                = " 1 , 1.32 , 1.05 , 0.133 , " +
                "1 , 1 1/4 , 1.66 , 1.38 , 0.14 , "+
                "1.25 , 1 1/2 , 1.9 , 1.61 , 0.145 , "+
                "1.5 , 2 , 2.38 , 2.07 , 0.154 , "+
                "2 , 2 1/2 , 2.88 , 2.47 , 0.203 , "+
                "2.5 , 3 , 3.5 , 3.07 , 0.216 , " +
                "3 , 3 1/2 , 4 , 3.55 , 0.226 , "+
                "3.5 , 4 , 4.5 , 4.03 , 0.237 , " +
                "4 , 5 , 5.56 , 5.05 , 0.258 , "+
                "5 , 6 , 6.63 , 6.07 , 0.28 , "+
                "6 , 8 , 8.63 , 7.98 , 0.322 , " +
                "8 , 10 , 10.75 , 10.02 ,0.365 , " +
                "10 , 12 , 12.75 , 12 , 0.375 , "+
                "12 , 14 , 14 , 13.25 , 0.375 , " +
                "14,16 , 16 , 15.25 , 0.375 , "+
                "16 , 18 , 18 , 17.25 , 0.375 , "+
                "18 , 20 , 20 , 19.25 , 0.375 , "+
                "20 , 24 , 24 , 23.25 , 0.375 , "+
                "24 , 30 , 30 , 29.25 , .375 , "+
                "30 , 36 , 36 , 35.25 , 0.375 , "+
                "36 , 42 , 42 , 41.25 , 0.375 , " +
                "42 , 48 , 48 , 47.25 , 0.375 , " +
                "48 , "
        ;

        // Comma count equals value count because every value, the last one and "14,16" included,
        // is followed by exactly one comma.
        int commaCount = 0;
        for (int i = 0; i < shortRadElbow.length(); i++) {
            if (shortRadElbow.charAt(i) == ',')
                commaCount++;
        }

        // One value per comma.
        shortRadElbow90 = new double[commaCount];
        // Group 1 is the decimal part, so ".375" parses as 0.375; groups 2 and 3 match only a
        // trailing " n/d".
        String num = "(?!=\\d\\.\\d\\.)([\\d.]+)(?: (\\d+)/(\\d+))?"; // this checks for single grouping of digits and decimals
        Pattern patt = Pattern.compile(num);

        Matcher m = patt.matcher(shortRadElbow);
        // Matches come in string order, a mixed fraction such as "2 1/2" being one value: 2.5.
        int k = 0;
        while (m.find()) {
            double inputsData = Double.parseDouble(m.group(1))
                    + (m.group(2) == null ? 0 : Double.parseDouble(m.group(2)) / Double.parseDouble(m.group(3)));

            shortRadElbow90[k++] = inputsData;
            // Runs after each store and prints the whole array, so slots not yet filled print as
            // 0.0.
            for (int g = 0; g < shortRadElbow90.length; g++) {
                System.out.println(shortRadElbow90[g]);
            }
        }



    }

}
