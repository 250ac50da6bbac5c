package sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import application.XingmiApplication;

import entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按账号保存未读系统消息的 id。收到系统消息时 insertUnreadMsg，查看后 deleteUnreadMsg。
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "star_hunter.db";
    private static final int VERSION = 1;
    private static final String TABLE = "unread_system_msg";

    public SqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT NOT NULL, msg_id TEXT NOT NULL, PRIMARY KEY (account, msg_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 记下一条未读系统消息，已存在时不重复 */
    public boolean insertUnreadMsg(SystemInfo info) {
        ContentValues values = new ContentValues();
        values.put("account", info.getAccount());
        values.put("msg_id", info.getMsgId());
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** 当前登录账号的未读系统消息 id；未登录时为空 */
    public List<String> getUnreadMsg() {
        List<String> ids = new ArrayList<>();
        UserEntity user = XingmiApplication.getInstance().getCurrentUser();
        if (user == null || user.getPhoneNumber() == null) {
            return ids;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"msg_id"}, "account = ?",
                new String[]{user.getPhoneNumber()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** 删除成功（确有这条记录）时返回 true */
    public boolean deleteUnreadMsg(SystemInfo info) {
        if (info.getAccount() == null || info.getMsgId() == null) {
            return false;
        }
        return getWritableDatabase().delete(TABLE, "account = ? AND msg_id = ?",
                new String[]{info.getAccount(), info.getMsgId()}) > 0;
    }
}
