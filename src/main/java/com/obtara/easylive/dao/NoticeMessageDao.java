/*
 * Maps NoticeMessage objects to rows of the NOTICE_MESSAGE table and back for greenDAO.
 * createTable and dropTable define the schema and a composite index. The greenDAO base class calls
 * bindValues to fill insert and update statements, and readEntity to build or refill an object
 * from a cursor. It calls updateKeyAfterInsert to give a new object its row id. Each of these uses
 * the Properties order 0 to 18, with statement parameters one higher, so all of them must change
 * together.
 */
package com.obtara.easylive.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class NoticeMessageDao extends org.greenrobot.greendao.AbstractDao<NoticeMessage, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable, so a rename has to keep all
     * three in step.
     */
    public static final String TABLENAME = "NOTICE_MESSAGE";

    /**
     * Properties of entity NoticeMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal in each Property is the column's cursor position that readEntity relies on;
         * Id is the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");//主键
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");//所属用户id
        public final static Property Bigtypeid = new Property(2, int.class, "bigtypeid", false, "BIGTYPEID");//大类型
        public final static Property Typeid = new Property(3, int.class, "typeid", false, "TYPEID");//小类型
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");//标题
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");//icon
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");//内容
        public final static Property Clickurl = new Property(7, String.class, "clickurl", false, "CLICKURL");//点击跳转地址信息
        public final static Property Extra = new Property(8, String.class, "extra", false, "EXTRA");//额外信息
        public final static Property Addtime = new Property(9, long.class, "addtime", false, "ADDTIME");//添加时间
        public final static Property Img = new Property(10, String.class, "img", false, "IMG");//图片
        public final static Property Noticeid = new Property(11, long.class, "noticeid", false, "NOTICEID");//消息id
        /**
         * Declared as Integer, not int, so a NULL READSTATUS is read back as null rather than 0.
         */
        public final static Property Readstatus = new Property(12, Integer.class, "readstatus", false, "READSTATUS");//0:未读1：已读
        public final static Property ColumnStr1 = new Property(13, String.class, "columnStr1", false, "COLUMN_STR1");//扩展字段1
        public final static Property ColumnStr2 = new Property(14, String.class, "columnStr2", false, "COLUMN_STR2");//扩展字段2
        public final static Property ColumnInt1 = new Property(15, int.class, "columnInt1", false, "COLUMN_INT1");//扩展字段3
        public final static Property ColumnInt2 = new Property(16, int.class, "columnInt2", false, "COLUMN_INT2");//扩展字段4
        public final static Property SendName = new Property(17, String.class, "sendName", false, "SEND_NAME");//发送者名称
        public final static Property Senderid = new Property(18, String.class, "senderid", false, "SENDERID");//发送者id，若没有则不设置
    }


    /**
     * DaoSession creates this with a cloned config, so the DAO's identity scope belongs to that
     * session.
     */
    public NoticeMessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix applies to both statements, so a second call leaves the
        // table and the index as they are instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns the row id when the bound id is NULL.
        // Primitive fields get NOT NULL columns and the rest allow NULL. The index on USERID,
        // BIGTYPEID and READSTATUS serves lookups that filter on userid first.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"BIGTYPEID\" INTEGER NOT NULL ," + // 2: bigtypeid
                "\"TYPEID\" INTEGER NOT NULL ," + // 3: typeid
                "\"TITLE\" TEXT," + // 4: title
                "\"ICON\" TEXT," + // 5: icon
                "\"CONTENT\" TEXT," + // 6: content
                "\"CLICKURL\" TEXT," + // 7: clickurl
                "\"EXTRA\" TEXT," + // 8: extra
                "\"ADDTIME\" INTEGER NOT NULL ," + // 9: addtime
                "\"IMG\" TEXT," + // 10: img
                "\"NOTICEID\" INTEGER NOT NULL ," + // 11: noticeid
                "\"READSTATUS\" INTEGER," + // 12: readstatus
                "\"COLUMN_STR1\" TEXT," + // 13: columnStr1
                "\"COLUMN_STR2\" TEXT," + // 14: columnStr2
                "\"COLUMN_INT1\" INTEGER NOT NULL ," + // 15: columnInt1
                "\"COLUMN_INT2\" INTEGER NOT NULL ," + // 16: columnInt2
                "\"SEND_NAME\" TEXT," + // 17: sendName
                "\"SENDERID\" TEXT);"); // 18: senderid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_NOTICE_MESSAGE_USERID_BIGTYPEID_READSTATUS ON \"NOTICE_MESSAGE\"" +
                " (\"USERID\" ASC,\"BIGTYPEID\" ASC,\"READSTATUS\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so no separate DROP INDEX is
        // issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds column n-1; for example, readstatus is column 12 and is bound to parameter
     * 13.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeMessage entity) {
        // Needed because the statement is reused: a null field is skipped, and without clearing it
        // would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so _id gets NULL and SQLite picks a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        // Primitive fields are bound without a null check since they always carry a value.
        stmt.bindLong(3, entity.getBigtypeid());
        stmt.bindLong(4, entity.getTypeid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String clickurl = entity.getClickurl();
        if (clickurl != null) {
            stmt.bindString(8, clickurl);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(9, extra);
        }
        stmt.bindLong(10, entity.getAddtime());

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }
        stmt.bindLong(12, entity.getNoticeid());

        Integer readstatus = entity.getReadstatus();
        // A null readstatus stays NULL in the column; an entity made with the no-arg constructor
        // binds 0.
        if (readstatus != null) {
            stmt.bindLong(13, readstatus);
        }

        String columnStr1 = entity.getColumnStr1();
        if (columnStr1 != null) {
            stmt.bindString(14, columnStr1);
        }

        String columnStr2 = entity.getColumnStr2();
        if (columnStr2 != null) {
            stmt.bindString(15, columnStr2);
        }
        stmt.bindLong(16, entity.getColumnInt1());
        stmt.bindLong(17, entity.getColumnInt2());

        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(18, sendName);
        }

        String senderid = entity.getSenderid();
        if (senderid != null) {
            stmt.bindString(19, senderid);
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper;
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        stmt.bindLong(3, entity.getBigtypeid());
        stmt.bindLong(4, entity.getTypeid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String clickurl = entity.getClickurl();
        if (clickurl != null) {
            stmt.bindString(8, clickurl);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(9, extra);
        }
        stmt.bindLong(10, entity.getAddtime());

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }
        stmt.bindLong(12, entity.getNoticeid());

        Integer readstatus = entity.getReadstatus();
        if (readstatus != null) {
            stmt.bindLong(13, readstatus);
        }

        String columnStr1 = entity.getColumnStr1();
        if (columnStr1 != null) {
            stmt.bindString(14, columnStr1);
        }

        String columnStr2 = entity.getColumnStr2();
        if (columnStr2 != null) {
            stmt.bindString(15, columnStr2);
        }
        stmt.bindLong(16, entity.getColumnInt1());
        stmt.bindLong(17, entity.getColumnInt2());

        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(18, sendName);
        }

        String senderid = entity.getSenderid();
        if (senderid != null) {
            stmt.bindString(19, senderid);
        }
    }

    @Override
    public Long getKey(NoticeMessage entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type may be updated in place.
        return true;
    }

    @Override
    public NoticeMessage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain load, higher
        // when other columns come first. Nullable columns are checked with isNull so SQL NULL
        // becomes Java null, while NOT NULL columns are read directly.
        NoticeMessage entity = new NoticeMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
                cursor.getInt(offset + 2), // bigtypeid
                cursor.getInt(offset + 3), // typeid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clickurl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extra
                cursor.getLong(offset + 9), // addtime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // img
                cursor.getLong(offset + 11), // noticeid
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // readstatus
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // columnStr1
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // columnStr2
                cursor.getInt(offset + 15), // columnInt1
                cursor.getInt(offset + 16), // columnInt2
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sendName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // senderid
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(NoticeMessage entity, long rowId) {
        // Writes the new row id back so the caller's object now has a key, and returns that id as
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, NoticeMessage entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above, so the caller keeps its own instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBigtypeid(cursor.getInt(offset + 2));
        entity.setTypeid(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClickurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtra(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddtime(cursor.getLong(offset + 9));
        entity.setImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNoticeid(cursor.getLong(offset + 11));
        entity.setReadstatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setColumnStr1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setColumnStr2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setColumnInt1(cursor.getInt(offset + 15));
        entity.setColumnInt2(cursor.getInt(offset + 16));
        entity.setSendName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSenderid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public boolean hasKey(NoticeMessage entity) {
        // Expects a non-null entity; an id set by the caller or by updateKeyAfterInsert counts as
        // a key.
        return entity.getId() != null;
    }
}
