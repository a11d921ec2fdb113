/*
 * Describes one file entry. Callers set the path, File, name, count and time; setFlagAndIcon
 * derives a numeric type flag and a drawable from the name's extension. Extension lookups go
 * through four static lists that are filled on first use and then shared by all instances. Callers
 * set fileName first, then call setFlagAndIcon before reading flag or icon.
 */
package tp.qooeiryz.phone.entity;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import tp.qooeiryz.phone.R;

public class HomeFileModel {
    //文件路径
    private String folderPath;
    private File file;


    //名称
    private String fileName;

    //文件个数
    private String count;

    //修改时间
    private String time;

    /**
     * Extension tables that isZip, isVideo, isMusic and isPicture fill when empty; they are
     * static, so one copy serves all instances.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
   private static final ArrayList<String> VIDEO = new ArrayList<>();
   private static final ArrayList<String> MUSIC = new ArrayList<>();
   private static final ArrayList<String> PICTURE = new ArrayList<>();


    //文件类型
    private int flag;
    //文件图标
    private int icon;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Checks run in a fixed order, the first match wins and returns early. Flags are 1 for empty
     * names or archives, 2 PDF, 3 Word, 4 PowerPoint, 5 Excel, 6 video, 7 audio, 8 plain text, 9
     * picture and 10 for anything else.
     */
    public void setFlagAndIcon(){
        // A null or empty name takes flag 1 with the unknown icon, not flag 10.
        if (TextUtils.isEmpty(fileName)){
            setFlag(1);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        // Only a dot after the first character counts: "report.PDF" gives i = 6 and suffix ".PDF",
        // while ".hidden" (i = 0) or "README" (i = -1) fall through to flag 10.
        int i = fileName.lastIndexOf(".");
        if (i>0){
            // The suffix keeps its dot, and every comparison below ignores case.
            String substring = fileName.substring(i);
            if (isZip(substring)) {
                setFlag(1);
                setIcon(R.mipmap.ic_iswj);
                return;
            }
            //PDF文件
            if (substring.equalsIgnoreCase(".PDF")) {
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
                return;
            }
            //word文件
            if (substring.equalsIgnoreCase(".doc")
                    || substring.equalsIgnoreCase(".docx")) {
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
                return;
            }
            //ppt文件
            if (substring.equalsIgnoreCase(".ppt")
                    || substring.equalsIgnoreCase(".pptx")) {
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
                return;
            }
            //excel文件
            if (substring.equalsIgnoreCase(".xls")
                    || substring.equalsIgnoreCase(".xlsx")) {
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
                return;
            }
            //video文件
            if (isVideo(substring)) {
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
                return;
            }
            //music文件
            if (isMusic(substring)) {
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
                return;
            }
            //text文件
            if (substring.equalsIgnoreCase(".txt")) {
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
                return;
            }
            //图片文件
            if (isPicture(substring)) {
                // Pictures set only the flag; icon keeps whatever value it already held, 0 on a
                // fresh object.
                setFlag(9);
                return;
            }
        }
        // Reached for names with no usable dot or with an extension outside every list.
        setFlag(10);
        setIcon(R.mipmap.ic_file_unknown);
    }

    /**
     * Fills the table on the first call, then does a case-insensitive linear scan for the suffix.
     */
    private boolean isZip(String substring){
        if (ZIP.isEmpty()){
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".tar");
            ZIP.add("7z");
            ZIP.add(".xz");
            ZIP.add(".bzip2");
            ZIP.add(".gzip");
            ZIP.add(".rar");
        }
        for (String zip : ZIP) {
            if (zip.equalsIgnoreCase(substring)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same lazy fill and case-insensitive scan as isZip, over seven video suffixes.
     */
    private boolean isVideo(String substring){
        if (VIDEO.isEmpty()){
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String video : VIDEO) {
            if (video.equalsIgnoreCase(substring)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern over eleven audio suffixes; .mpeg is matched here, so it counts as audio, not
     * video.
     */
    private boolean isMusic(String substring){
        if (MUSIC.isEmpty()){
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String temp : MUSIC) {
            if (temp.equalsIgnoreCase(substring)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern over six image suffixes.
     */
    private boolean isPicture(String substring){
        if (PICTURE.isEmpty()){
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String temp : PICTURE) {
            if (temp.equalsIgnoreCase(substring)) {
                return true;
            }
        }
        return false;
    }


}
