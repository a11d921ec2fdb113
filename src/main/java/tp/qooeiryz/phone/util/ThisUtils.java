/*
 * Holds static, lazily filled lookup lists: two sets of 20 mipmap image ids, two colour palettes,
 * a shared file list and four lists of language label/code pairs. Each getter fills its list on
 * the first call that finds it empty and afterwards returns the same list object, so changes a
 * caller makes are seen by every later caller. getModel1 and getModel3 build on getModel2 and
 * getModel4 by putting an "auto" entry first. Also formats millisecond durations as minutes and
 * seconds, and reads text assets.
 */
package tp.qooeiryz.phone.util;

import android.graphics.Color;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import tp.qooeiryz.phone.App;
import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.LanguageModel;

public class ThisUtils {

    /**
     * Resolved once, when the class loads.
     */
    public static final String absolutePath= Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Each list stays empty until its getter runs; the getter returns this same object, not a
     * copy.
     */
    private static final ArrayList<Integer> watermark1=new ArrayList<>();
    private static final ArrayList<Integer> watermark2=new ArrayList<>();
    private static final ArrayList<Integer> textColor =new ArrayList<>();
    private static final ArrayList<Integer> color= new ArrayList<>();
    /**
     * Nothing here adds to this list; getDocumentList hands out the live list, so other code fills
     * and reads it as shared state.
     */
    private static final ArrayList<File> documentList=new ArrayList<>();

    private static final ArrayList<LanguageModel> model1=new ArrayList<>();
    private static final ArrayList<LanguageModel> model2=new ArrayList<>();
    private static final ArrayList<LanguageModel> model3=new ArrayList<>();
    private static final ArrayList<LanguageModel> model4=new ArrayList<>();


    /**
     * Adds xiao01 to xiao20 in order, so index i holds image number i+1; a list that a caller has
     * cleared is filled again on the next call.
     */
    public static ArrayList<Integer> getWatermark1(){
        if(watermark1.isEmpty()){
            watermark1.add(R.mipmap.xiao01);
            watermark1.add(R.mipmap.xiao02);
            watermark1.add(R.mipmap.xiao03);
            watermark1.add(R.mipmap.xiao04);
            watermark1.add(R.mipmap.xiao05);
            watermark1.add(R.mipmap.xiao06);
            watermark1.add(R.mipmap.xiao07);
            watermark1.add(R.mipmap.xiao08);
            watermark1.add(R.mipmap.xiao09);
            watermark1.add(R.mipmap.xiao10);
            watermark1.add(R.mipmap.xiao11);
            watermark1.add(R.mipmap.xiao12);
            watermark1.add(R.mipmap.xiao13);
            watermark1.add(R.mipmap.xiao14);
            watermark1.add(R.mipmap.xiao15);
            watermark1.add(R.mipmap.xiao16);
            watermark1.add(R.mipmap.xiao17);
            watermark1.add(R.mipmap.xiao18);
            watermark1.add(R.mipmap.xiao19);
            watermark1.add(R.mipmap.xiao20);
        }
        return watermark1;
    }

    /**
     * Same scheme with da01 to da20, so position i here and in getWatermark1 both hold image
     * number i+1.
     */
    public static ArrayList<Integer> getWatermark2(){
        if(watermark2.isEmpty()){
            watermark2.add(R.mipmap.da01);
            watermark2.add(R.mipmap.da02);
            watermark2.add(R.mipmap.da03);
            watermark2.add(R.mipmap.da04);
            watermark2.add(R.mipmap.da05);
            watermark2.add(R.mipmap.da06);
            watermark2.add(R.mipmap.da07);
            watermark2.add(R.mipmap.da08);
            watermark2.add(R.mipmap.da09);
            watermark2.add(R.mipmap.da10);
            watermark2.add(R.mipmap.da11);
            watermark2.add(R.mipmap.da12);
            watermark2.add(R.mipmap.da13);
            watermark2.add(R.mipmap.da14);
            watermark2.add(R.mipmap.da15);
            watermark2.add(R.mipmap.da16);
            watermark2.add(R.mipmap.da17);
            watermark2.add(R.mipmap.da18);
            watermark2.add(R.mipmap.da19);
            watermark2.add(R.mipmap.da20);
        }
        return watermark2;
    }

    /**
     * Ten opaque colours with black first; parseColor turns each "#RRGGBB" string into an ARGB int
     * with full alpha, like the 0xFF literal.
     */
    public static ArrayList<Integer> getTextColor(){
        if (textColor.isEmpty()){
            textColor.add(0xFF000000);
            textColor.add(Color.parseColor("#E02020"));
            textColor.add(Color.parseColor("#FA6400"));
            textColor.add(Color.parseColor("#F7B500"));
            textColor.add(Color.parseColor("#6DD400"));
            textColor.add(Color.parseColor("#44D7B6"));
            textColor.add(Color.parseColor("#32C5FF"));
            textColor.add(Color.parseColor("#0091FF"));
            textColor.add(Color.parseColor("#6236FF"));
            textColor.add(Color.parseColor("#B620E0"));
        }
        return textColor;
    }

    /**
     * Eleven entries: black at 0, white at 1, then nine parsed colours. getTextColor's entries 1
     * to 8 reappear here at 2 to 9, so the same hue sits one index later.
     */
    public static ArrayList<Integer> getColor(){
        if (color.isEmpty()){
            color.add(0xFF000000);
            color.add(0xFFFFFFFF);
            color.add(Color.parseColor("#E02020"));
            color.add(Color.parseColor("#FA6400"));
            color.add(Color.parseColor("#F7B500"));
            color.add(Color.parseColor("#6DD400"));
            color.add(Color.parseColor("#44D7B6"));
            color.add(Color.parseColor("#32C5FF"));
            color.add(Color.parseColor("#0091FF"));
            color.add(Color.parseColor("#6236FF"));
            color.add(Color.parseColor("#0544AB"));
        }
        return color;
    }

    public static ArrayList<File> getDocumentList() {
        return documentList;
    }

    /**
     * Whole seconds are kept and minutes never roll over into hours: 125999 ms gives count 125,
     * minute 2, second 5, "02:05"; 3725000 ms gives "62:05".
     */
    public static String updateTime2(long time) {
        long count = time / 1000;
        long minute = count / 60;
        long second = count % 60;
        return String.format(Locale.CHINA,"%02d:%02d",minute,second);
    }

    /**
     * Joins lines with no separator, so line breaks are lost; if opening or reading fails, the
     * stack trace is printed and whatever was read so far is returned.
     */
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

    /**
     * Calls getModel2 first, so the result is "auto" followed by all 28 model2 entries, 29 in all;
     * they are copied in once, so later changes to model2 do not reach model1.
     */
    public static ArrayList<LanguageModel> getModel1() {
        if(model1.isEmpty()){
            model1.add(new LanguageModel("自动检测","auto"));
            model1.addAll(getModel2());
        }
        return model1;
    }

    /**
     * 28 pairs of display label and language code, with "zh" first; there is no "auto" entry,
     * which only getModel1 adds.
     */
    public static ArrayList<LanguageModel> getModel2() {
        if(model2.isEmpty()){
            model2.add(new LanguageModel("中文","zh"));
            model2.add(new LanguageModel("繁体中文","cht"));
            model2.add(new LanguageModel("粤语","yue"));
            model2.add(new LanguageModel("文言文","wyw"));
            model2.add(new LanguageModel("英语","en"));
            model2.add(new LanguageModel("日语","jp"));
            model2.add(new LanguageModel("韩语","kor"));
            model2.add(new LanguageModel("法语","fra"));
            model2.add(new LanguageModel("西班牙语","spa"));
            model2.add(new LanguageModel("泰语","th"));
            model2.add(new LanguageModel("阿拉伯语","ara"));
            model2.add(new LanguageModel("俄语","ru"));
            model2.add(new LanguageModel("葡萄牙语","pt"));
            model2.add(new LanguageModel("德语","de"));
            model2.add(new LanguageModel("意大利语","it"));
            model2.add(new LanguageModel("希腊语","el"));
            model2.add(new LanguageModel("荷兰语","nl"));
            model2.add(new LanguageModel("波兰语","pl"));
            model2.add(new LanguageModel("保加利亚语","bul"));
            model2.add(new LanguageModel("爱沙尼亚语","est"));
            model2.add(new LanguageModel("丹麦语","dan"));
            model2.add(new LanguageModel("芬兰语","fin"));
            model2.add(new LanguageModel("捷克语","cs"));
            model2.add(new LanguageModel("罗马尼亚语","rom"));
            model2.add(new LanguageModel("斯洛文尼亚语","slo"));
            model2.add(new LanguageModel("瑞典语","swe"));
            model2.add(new LanguageModel("匈牙利语","hu"));
            model2.add(new LanguageModel("越南语","vie"));
        }
        return model2;
    }


    /**
     * Same shape as getModel1 over the 20 entries of getModel4: 21 entries, and position i here
     * matches position i-1 in model4.
     */
    public static ArrayList<LanguageModel> getModel3() {
        if(model3.isEmpty()){
            model3.add(new LanguageModel("自动检测","auto"));
            model3.addAll(getModel4());
        }
        return model3;
    }

    /**
     * 20 languages in a different order from model2, including codes model2 lacks, such as "may",
     * "id" and "tr", so an index into one list does not carry over to the other.
     */
    public static ArrayList<LanguageModel> getModel4() {
        if(model4.isEmpty()){
            model4.add(new LanguageModel("中文","zh"));
            model4.add(new LanguageModel("英语","en"));
            model4.add(new LanguageModel("日语","jp"));
            model4.add(new LanguageModel("韩语","kor"));
            model4.add(new LanguageModel("法语","fra"));
            model4.add(new LanguageModel("西班牙语","spa"));
            model4.add(new LanguageModel("俄语","ru"));
            model4.add(new LanguageModel("葡萄牙语","pt"));
            model4.add(new LanguageModel("德语","de"));
            model4.add(new LanguageModel("意大利语","it"));
            model4.add(new LanguageModel("丹麦语","dan"));
            model4.add(new LanguageModel("荷兰语","nl"));
            model4.add(new LanguageModel("马来语","may"));
            model4.add(new LanguageModel("瑞典语","swe"));
            model4.add(new LanguageModel("印尼语","id"));
            model4.add(new LanguageModel("波兰语","pl"));
            model4.add(new LanguageModel("罗马尼亚语","rom"));
            model4.add(new LanguageModel("土耳其语","tr"));
            model4.add(new LanguageModel("希腊语","el"));
            model4.add(new LanguageModel("匈牙利语","hu"));
        }
        return model4;
    }
}
