/*
 * LitePal-persisted record of nine text fields, including image, title, score and sysId, all
 * stored as strings.
 */
package tp.qooeiryz.phone.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {

    public String image;

    public String title;

    public String biaoqian;

    public String huamian;

    public String type;

    public String renqi;

    public String score;

    public String sysId;

    public String yunyingshang;
}
