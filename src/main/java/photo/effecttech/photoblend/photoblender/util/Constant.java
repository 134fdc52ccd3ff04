/*
 * Shared request codes, intent keys and preference names; the permission code and preference name
 * are mutable statics, the rest are final.
 */
package photo.effecttech.photoblend.photoblender.util;

public class Constant {

    public static int READ_WRITE_PERMISSION=121;
    public final static String firstTimePermission  ="firstTimePermission";
    public final static String activity  ="activity";
    public final static String text_path  ="text_path";
    public final static String edttext_path  ="edttext_path";
    public final static int REQ_CODE_TEXT  =444;
    public final static int REQ_CODE_EDIT_TEXT  =555;
    public static String MyPREFERENCES = "PREFS";

}
