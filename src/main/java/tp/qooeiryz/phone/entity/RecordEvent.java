/*
 * Carries a recording's path, name and duration text; the constructor takes them in the order
 * path, name, duration.
 */
package tp.qooeiryz.phone.entity;

public class RecordEvent {


    public String duration;

    //路径
    public String path;

    //名称
    public String name;

    public RecordEvent(String path, String name,String duration) {
        this.path = path;
        this.duration = duration;
        this.name = name;
    }
}
