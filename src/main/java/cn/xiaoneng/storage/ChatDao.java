/*
 * Keeps chat messages, per-session info JSON and a single basic-info JSON in SQLite, always
 * reaching the database through the shared DatabaseManager singleton. Message methods ask
 * ChatManager for a table name: when it returns "listMsg", rows are filtered by settingid, and
 * otherwise the named table is read whole. saveMessage turns a message into JSON and uses
 * isNewMessage to choose between insert and update. loadMessages and listSessionSummaries read
 * rows back and rebuild messages or summary maps, and the summary builder first calls
 * listSessionIds. Most methods catch their own exceptions, print them, and return null, false or
 * an empty value instead of throwing.
 */
package cn.xiaoneng.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.xiaoneng.chat.ChatManager;
import cn.xiaoneng.database.DatabaseContext;
import cn.xiaoneng.database.DatabaseManager;
import cn.xiaoneng.message.BaseMessage;
import cn.xiaoneng.message.FileMessage;
import cn.xiaoneng.message.FileMessageParser;
import cn.xiaoneng.message.ImageMessageParser;
import cn.xiaoneng.message.PictureMessage;
import cn.xiaoneng.message.RichTextMessage;
import cn.xiaoneng.message.TextMessage;
import cn.xiaoneng.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息数据访问对象（聊天记录增删改查）
 */
public class ChatDao {
    /**
     * Hands the context to DatabaseManager.init. Every other method reaches the database through
     * DatabaseManager.getInstance(), never through a field of this object.
     */
    public ChatDao(DatabaseContext context) {
        DatabaseManager.init(context);
    }

    /**
     * Delegates to the DatabaseManager singleton, so it acts on the shared database, not on
     * anything this instance holds.
     */
    public void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 保存消息到数据库
     */
    public void saveMessage(BaseMessage message, String sessionId) {
        // A null message is ignored without any error.
        if (message == null) return;
        String msgJson = null;
        Object[] args = null;
        try {
            String uid = message.uid;
            String msgId = message.msgId;
            String settId = message.settingId;
            String sessId = message.sessionId;
            // The timestamp is kept as an Object so it binds unchanged as the last SQL argument.
            Object msgTime = message.timestamp;

            // Each supported msgType casts to its concrete class and calls toJson. The args order
            // must match the insert column list msgid, uid, settingid, sessionid, msgjson,
            // msgtime. Any other type, such as 3 or 5, leaves args null, so nothing is stored.
            switch (message.msgType) {
                case 1:
                    TextMessage chatMsg = (TextMessage) message;
                    msgJson = chatMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
                case 2:
                    PictureMessage imageMsg = (PictureMessage) message;
                    msgJson = imageMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
                case 6:
                    ImageMessageParser imageTextMsg = (ImageMessageParser) message;
                    msgJson = imageTextMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
                case 4:
                    FileMessage fileMsg = (FileMessage) message;
                    msgJson = fileMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
                case 8:
                    FileMessageParser fileTextMsg = (FileMessageParser) message;
                    msgJson = fileTextMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
                case 7:
                    RichTextMessage richTextMsg = (RichTextMessage) message;
                    msgJson = richTextMsg.toJson();
                    args = new Object[]{msgId, uid, settId, sessId, msgJson, msgTime};
                    break;
            }
            // Stops for unsupported types and for empty or blank JSON; for example "  " trims to
            // length 0 and is not saved.
            if (args == null || msgJson == null || msgJson.trim().length() == 0) return;

            SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
            // The table is chosen from the sessionId argument, not from message.sessionId, which
            // is only written into a column.
            String table = ChatManager.getInstance().getMsgTableName(sessionId);
            // A msgId with no row is inserted with all six columns. Otherwise only msgjson is
            // rewritten, and uid, the ids and msgtime keep their first stored values. If the
            // lookup throws, isNewMessage returns false and this update branch runs.
            if (this.isNewMessage(message.msgId, table)) {
                String insertSql = "insert into " + table
                        + "(msgid,uid,settingid,sessionid,msgjson,msgtime)values(?,?,?,?,?,?)";
                db.execSQL(insertSql, args);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("msgjson", msgJson);
                db.update(table, cv, "msgid=?", new String[]{message.msgId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载会话的消息列表
     */
    public List<BaseMessage> loadMessages(String sessionId) {
        // Stays null on an empty result or an error; a list is returned only when at least one row
        // exists.
        List<BaseMessage> result = null;
        try {
            result = new ArrayList<BaseMessage>();
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            String table = ChatManager.getInstance().getMsgTableName(sessionId);
            Cursor cursor = null;
            // "listMsg" holds many sessions, so rows are filtered where settingid equals
            // sessionId. Any other table name is read without a filter.
            if (table.equals("listMsg")) {
                // Sorted by msgtime and then by msgid, so messages with the same time keep a
                // stable order.
                String sql = "select * from listMsg where settingid=? order by msgtime,msgid asc";
                cursor = db.rawQuery(sql, new String[]{sessionId});
            } else {
                String sql = "select * from " + table + " order by msgtime,msgid asc";
                cursor = db.rawQuery(sql, null);
            }
            // With no rows the method returns null rather than an empty list, so callers must
            // check for null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msgId = cursor.getString(cursor.getColumnIndex("msgid"));
                    String fromUid = cursor.getString(cursor.getColumnIndex("uid"));
                    String dbSessionId = cursor.getString(cursor.getColumnIndex("settingid"));
                    String sessId = cursor.getString(cursor.getColumnIndex("sessionid"));
                    String msgJson = cursor.getString(cursor.getColumnIndex("msgjson"));
                    String time = cursor.getString(cursor.getColumnIndex("msgtime"));
                    // msgtime is read as a string and parsed. A non-numeric value throws
                    // NumberFormatException, which the catch below turns into a null result for
                    // the whole load.
                    long msgTime = Long.parseLong(time);

                    // The type comes from the stored JSON through BaseMessage.getMsgType, not from
                    // a column. A type with no matching case is skipped and not added.
                    int type = BaseMessage.getMsgType(msgJson);
                    switch (type) {
                        case 1:
                            // Each supported type has its own factory, which takes the same six
                            // values read from the row.
                            result.add(TextMessage.parseStored(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                        case 2:
                            result.add(PictureMessage.fromSent(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                        case 6:
                            result.add(ImageMessageParser.fromJson(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                        case 7:
                            result.add(RichTextMessage.fromSent(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                        case 4:
                            result.add(FileMessage.fromSent(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                        case 8:
                            result.add(FileMessageParser.fromJson(msgId, fromUid, dbSessionId, sessId, msgJson, msgTime));
                            break;
                    }
                }
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 获取有聊天记录的会话ID列表
     */
    public List<String> listSessionIds() {
        // Starts as an empty list and is never set to null, so no rows or an error give an empty
        // list.
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            // A null session id is passed because this query covers every session.
            String table = ChatManager.getInstance().getMsgTableName(null);
            Cursor cursor = null;
            if (table.equals("listMsg")) {
                // In the shared table, distinct gives each settingid once; no ordering is
                // requested in this branch.
                cursor = db.rawQuery("select distinct settingid from listMsg", null);
            } else {
                // A per-session table is grouped by settingid so each id appears once, newest first.
                cursor = db.rawQuery("select settingid from " + table + " group by settingid order by max(msgtime) desc", null);
            }
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Ids are appended in cursor order.
                    result.add(cursor.getString(cursor.getColumnIndex("settingid")));
                }
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取会话摘要列表，按最后消息时间倒序
     */
    public List<Map<String, Object>> listSessionSummaries() {
        // Stays null on an error, or when any listed session has no rows.
        List<Map<String, Object>> result = null;
        try {
            result = new ArrayList<Map<String, Object>>();
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            String table = ChatManager.getInstance().getMsgTableName(null);
            // Gets the session ids first, then runs one query for each id.
            List<String> sessionIds = this.listSessionIds();
            for (String sessionId : sessionIds) {
                boolean added = true;
                Map<String, Object> summary = new HashMap<String, Object>();
                Cursor cursor = null;
                // In the listMsg case the query is filtered by the id. Otherwise the whole table
                // is read for each id.
                if (table.equals("listMsg")) {
                    String sql = "select * from listMsg where settingid=? order by msgtime,msgid asc";
                    cursor = db.rawQuery(sql, new String[]{sessionId});
                } else {
                    String sql = "select * from " + table + " order by msgtime,msgid asc";
                    cursor = db.rawQuery(sql, null);
                }
                if (cursor != null && cursor.getCount() > 0) {
                    // Holds the msgtime of the row read, and is used for ordering below.
                    long lastTime = 0;
                    // 只读取最后一条消息
                    cursor.moveToLast();
                    // moveToLast followed by moveToPrevious leaves the cursor one before the final
                    // row, so the loop's moveToNext visits only that row. With a single row,
                    // moveToPrevious moves to before-first and moveToNext lands back on it.
                    cursor.moveToPrevious();
                    while (cursor.moveToNext()) {
                        String msgJson = cursor.getString(cursor.getColumnIndex("msgjson"));
                        String uid = cursor.getString(cursor.getColumnIndex("uid"));
                        String dbSessionId = cursor.getString(cursor.getColumnIndex("settingid"));
                        String time = cursor.getString(cursor.getColumnIndex("msgtime"));
                        lastTime = Long.parseLong(time);
                        // The preview text and sender name come from the JSON fields "textmsg" and
                        // "uname".
                        String text = BaseMessage.getJsonString(msgJson, "textmsg");
                        String uname = BaseMessage.getJsonString(msgJson, "uname");
                        summary.put("settingid", dbSessionId);
                        // isSelfMsg is true when the row's uid column is non-empty.
                        summary.put("isSelfMsg", !TextUtils.isEmpty(uid));
                        summary.put("textmsg", text);
                        summary.put("uname", uname);
                        summary.put("msgtime", lastTime);
                    }
                    int size = result.size();
                    // Keeps the list sorted newest first. The summary goes in before the first
                    // entry with an older time; for example, existing times [300, 100] and a new
                    // 200 give [300, 200, 100]. Equal times go after the existing entry.
                    for (int i = 0; i < size; i++) {
                        // The value was stored as a long, so the cast to Long and unboxing
                        // succeed.
                        long existTime = (Long) result.get(i).get("msgtime");
                        if (existTime < lastTime) {
                            added = false;
                            result.add(i, summary);
                            break;
                        }
                    }
                    // Appended at the end when no existing entry is older, or when the list is
                    // still empty.
                    if (added) {
                        result.add(summary);
                    }
                    cursor.close();
                } else {
                    if (cursor != null) cursor.close();
                    // One session without rows makes the whole result null and stops the loop.
                    result = null;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 删除会话的所有消息
     */
    public void deleteMessages(String sessionId) {
        try {
            // Deletion targets the table getMsgTableName chooses for this session, by settingid.
            String table = ChatManager.getInstance().getMsgTableName(sessionId);
            // Deletes rows whose settingid equals sessionId, so in the shared table only that
            // session's messages go.
            DatabaseManager.getInstance().getWritableDatabase().delete(table, "settingid=?", new String[]{sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断消息是否新消息
     */
    public boolean isNewMessage(String msgId, String table) {
        // Becomes true only when the query succeeds and finds no row; an exception leaves it
        // false.
        boolean isNew = false;
        try {
            // The table name is joined into the SQL text, while msgId is bound as a parameter.
            String sql = "select * from " + table + " where msgid=?";
            Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                isNew = true;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNew;
    }

    // ========== 会话信息缓存 ==========

    /**
     * 保存会话信息
     */
    public void saveSessionInfo(String sessionId, String infoJson) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
            // Null or blank JSON is ignored, so an existing entry is never cleared through this
            // method.
            if (infoJson != null && infoJson.trim().length() != 0) {
                // Updates when a row with this settingid exists and inserts otherwise. If the
                // existence check throws, it returns false and an insert is tried.
                if (this.sessionInfoExists(sessionId)) {
                    ContentValues cv = new ContentValues();
                    cv.put("chatinfojson", infoJson);
                    db.update("chatSessionsInfo", cv, "settingid=?", new String[]{sessionId});
                } else {
                    String insertSql = "insert into chatSessionsInfo(settingid,chatinfojson)values(?,?)";
                    Object[] args = new Object[]{sessionId, infoJson};
                    db.execSQL(insertSql, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话信息是否存在
     */
    public boolean sessionInfoExists(String sessionId) {
        boolean exists = false;
        try {
            String sql = "select * from chatSessionsInfo where settingid=?";
            Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, new String[]{sessionId});
            // Any matching row counts, however many there are.
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 加载所有会话信息
     */
    public Map<String, String> loadSessionInfos() {
        Map<String, String> result = null;
        try {
            // Stays null when the table is empty or an error occurs.
            result = new HashMap<String, String>();
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from chatSessionsInfo", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String sessionId = cursor.getString(cursor.getColumnIndex("settingid"));
                    String infoJson = cursor.getString(cursor.getColumnIndex("chatinfojson"));
                    // Keyed by settingid; when two rows share an id, the later row read replaces
                    // the earlier one.
                    result.put(sessionId, infoJson);
                }
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 保存基本信息
     */
    public void saveBasicInfo(String infoJson) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
            if (infoJson != null && infoJson.trim().length() != 0) {
                // basicInfo is handled as a single record: update when any row exists, otherwise
                // insert.
                if (this.basicInfoExists()) {
                    ContentValues cv = new ContentValues();
                    cv.put("basicinfojson", infoJson);
                    // A null where clause rewrites basicinfojson in every row of basicInfo.
                    db.update("basicInfo", cv, null, null);
                } else {
                    String insertSql = "insert into basicInfo(basicinfojson)values(?)";
                    Object[] args = new Object[]{infoJson};
                    db.execSQL(insertSql, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基本信息是否存在
     */
    public boolean basicInfoExists() {
        boolean exists = false;
        try {
            String sql = "select * from basicInfo";
            Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, null);
            // True when basicInfo has at least one row.
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 加载基本信息
     */
    public String loadBasicInfo() {
        String infoJson = null;
        try {
            String sql = "select * from basicInfo";
            Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; no rows or an error give null.
                if (cursor.moveToNext()) {
                    infoJson = cursor.getString(cursor.getColumnIndex("basicinfojson"));
                } else {
                    cursor.close();
                }
            } else {
                if (cursor != null) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    /**
     * 清除所有会话信息
     */
    public void clearSessionInfos() {
        try {
            // A null where clause deletes every row of chatSessionsInfo.
            DatabaseManager.getInstance().getWritableDatabase().delete("chatSessionsInfo", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定会话信息
     */
    public void deleteSessionInfo(String sessionId) {
        try {
            // Removes only rows whose settingid matches; a missing id deletes nothing.
            DatabaseManager.getInstance().getWritableDatabase().delete("chatSessionsInfo", "settingid=?", new String[]{sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
