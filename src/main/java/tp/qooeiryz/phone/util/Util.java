/*
 * Static helpers that read text assets through the application context, draw random integers and
 * divide two doubles to two decimal places. getJson and getStringFromAssets join an asset's lines
 * with no separator and return what was read so far when reading fails; getStringListFromAssets
 * keeps one list element per line.
 */
package tp.qooeiryz.phone.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

import tp.qooeiryz.phone.App;

public class Util {

    public static String getJson(String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager manager = App.getContext().getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(fileName)))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }



    /**
     * The result runs from min inclusive to max exclusive, so min 3 and max 7 give 3 to 6; max
     * must exceed min, or nextInt throws IllegalArgumentException.
     */
    public static int getRandomInt(int min,int max){
        Random random=new Random();
        return random.nextInt(max-min)+min;
    }

    /**
     * Double.toString keeps short decimals such as 0.1 exact instead of their binary expansion; 1
     * over 3 gives 0.33, 2 over 3 gives 0.67, and an f2 of 0 makes divide throw
     * ArithmeticException.
     */
    public static double getScore(double f1,double f2) {
        BigDecimal b1=new BigDecimal(Double.toString(f1));
        BigDecimal b2=new BigDecimal(Double.toString(f2));
        return b1.divide(b2,2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getStringFromAssets(String fileName) {
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader r = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(r)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static ArrayList<String> getStringListFromAssets(String fileName) {
        ArrayList<String> list=new ArrayList<>();
        try (InputStreamReader r = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(r)) {
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
