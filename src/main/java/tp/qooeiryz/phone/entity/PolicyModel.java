/*
 * Holds a status code, a message and nested privacy text; the constants name code values 200, 1
 * and 0.
 */
package tp.qooeiryz.phone.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;


    public static final int USEREXISTCODE = 1;

    public static final int ERRORCODE = 0;

    public int code;

    public String msg;

    public Obj obj;


    public static class Obj {
        public String privContent;
    }


}
