/*
 * Looks up the app's generated resource classes by package name through reflection. It copies
 * selected IDs, and the two string values they point to, into static fields that other code reads
 * directly. initialize must run with a context before those fields are used; until then the ints
 * are 0 and the strings null.
 */
package jp.syvoto.legion.util;

import android.content.Context;

import java.lang.reflect.Field;

/* パッケージ名からRクラスのリソースIDをリフレクションで取得する */
public class GenClassReference {
    public static String app_name_string;
    public static String app_id_string;
    public static int app_name;
    public static int app_id;
    public static int ic_launcher;
    public static int ic_stat_notify;
    public static boolean DEBUG;
    private static boolean initialized;
    
    static {
    	initialized = false;
    }
    
    public static void initialize(Context context) {
        if (!initialized) {
            try {
                {
                    // The class name is built from the context's package name, so R must live in
                    // that package; a missing class or field becomes an unchecked
                    // RuntimeException.
                    final Class<?> clazz = Class.forName(context.getPackageName() + ".R$string");
                    final Field f1 = clazz.getField("app_name");
                    // getInt(null) reads a static field, and the ID is then resolved to text
                    // through the context.
                    app_name = f1.getInt(null);
                    app_name_string = context.getString(app_name);
                    final Field f2 = clazz.getField("app_id");
                    app_id = f2.getInt(null);
                    app_id_string = context.getString(app_id);
                }
                {
                    final Class<?> clazz = Class.forName(context.getPackageName() + ".R$drawable");
                    // The drawable named icon is stored under ic_launcher.
                    final Field f1 = clazz.getField("icon");
                    
                    ic_launcher = f1.getInt(null);
                    final Field f2 = clazz.getField("ic_stat_notify"); /* ステータスバー用アイコン */
                    ic_stat_notify = f2.getInt(null);
                    
                    DEBUG = false;
                    final Field f3 = clazz.getField("ic_stat_notify"); /* ステータスバー用アイコン */
                    ic_stat_notify = f3.getInt(null);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }
}
