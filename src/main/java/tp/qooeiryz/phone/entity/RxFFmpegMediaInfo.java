/*
 * Reads a media file's video bit rate and frame rate once, in the constructor. It asks
 * RxFFmpegInvoke for a semicolon-separated key=value string; keys it does not find leave the
 * defaults 400 and 50.
 */
package tp.qooeiryz.phone.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {

    //视频比特率
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";

    //视频的帧率
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";

    //源视频路径
    private final String path;

    //视频比特率（码率）
    private float bitRate = 400f;

    //视频的帧率
    private float frameRate = 50f;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(this.path);
        System.out.println(mediaInfo);
        // Pairs without an '=' are skipped; for a value like "30 fps" the text before the last
        // space, "30", is parsed to 30.0.
        String[] split = mediaInfo.split(";");
        for (String pair : split) {
            String[] keyValue = pair.split("=");
            if (keyValue.length > 1) {
                if (keyValue[0].equals(BIT_RATE_TITLE)) {
                    // Each matched value must hold a space, since otherwise lastIndexOf returns -1
                    // and substring(0, -1) throws.
                    bitRate = Float.parseFloat(keyValue[1].substring(0, keyValue[1].lastIndexOf(" ")));
                }
                if (keyValue[0].equals(FRAME_RATE_TITLE)) {
                    frameRate = Float.parseFloat(keyValue[1].substring(0, keyValue[1].lastIndexOf(" ")));
                }
            }
        }

    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print(){
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                '\'' + '}');
    }

}
