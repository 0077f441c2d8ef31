/*
 * Maps DownloadRecord to the DOWNLOAD_RECORD table for greenDAO. createTable and dropTable handle
 * the schema, and bindValues writes an entity into an insert or update statement. readKey and
 * readEntity turn a cursor row back into a key or an entity, and updateKeyAfterInsert stores the
 * new row id. All of these share one column order: property ordinal n is cursor column offset + n
 * and statement parameter n + 1. Changing a field therefore means changing the Properties entry,
 * the CREATE statement, both bindValues overloads and both readEntity methods together.
 */
package com.wellano.poster.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wellano.poster.entity.DownloadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "DOWNLOAD_RECORD".
 */
public class DownloadRecordDao extends AbstractDao<DownloadRecord, Long> {

    public static final String TABLENAME = "DOWNLOAD_RECORD";

    /**
     * Properties of entity DownloadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The id field maps to the _id column, the name Android cursor adapters expect for
         * row ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property CoverImage = new Property(2, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property SourceUrl = new Property(3, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property SourceTitle = new Property(4, String.class, "sourceTitle", false, "SOURCE_TITLE");
        public final static Property SourceDesc = new Property(5, String.class, "sourceDesc", false, "SOURCE_DESC");
        public final static Property SourceKeyWords = new Property(6, String.class, "sourceKeyWords", false, "SOURCE_KEY_WORDS");
        /**
         * Date properties map to INTEGER columns holding epoch milliseconds.
         */
        public final static Property CreateDate = new Property(7, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(8, Date.class, "updateDate", false, "UPDATE_DATE");
    }


    /**
     * Builds the DAO without a session. DaoSession uses the two-argument constructor instead.
     */
    public DownloadRecordDao(DaoConfig config) {
        super(config);
    }

    public DownloadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept. DaoMaster.OpenHelper passes false on a
        // fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so new ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_ID\" TEXT," + // 1: sourceId
                "\"COVER_IMAGE\" TEXT," + // 2: coverImage
                "\"SOURCE_URL\" TEXT," + // 3: sourceUrl
                "\"SOURCE_TITLE\" TEXT," + // 4: sourceTitle
                "\"SOURCE_DESC\" TEXT," + // 5: sourceDesc
                "\"SOURCE_KEY_WORDS\" TEXT," + // 6: sourceKeyWords
                "\"CREATE_DATE\" INTEGER," + // 7: createDate
                "\"UPDATE_DATE\" INTEGER);"); // 8: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadRecord entity) {
        // Statements are reused between entities, so old bindings must be cleared. A parameter
        // left unbound then binds as NULL, which is how null fields get stored.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }

        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(3, coverImage);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(4, sourceUrl);
        }

        String sourceTitle = entity.getSourceTitle();
        if (sourceTitle != null) {
            stmt.bindString(5, sourceTitle);
        }

        String sourceDesc = entity.getSourceDesc();
        if (sourceDesc != null) {
            stmt.bindString(6, sourceDesc);
        }

        String sourceKeyWords = entity.getSourceKeyWords();
        if (sourceKeyWords != null) {
            stmt.bindString(7, sourceKeyWords);
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // getTime gives epoch milliseconds, e.g. one second after the epoch is stored as 1000.
            stmt.bindLong(8, createDate.getTime());
        }

        Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(9, updateDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a raw SQLiteStatement. The
        // two overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }

        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(3, coverImage);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(4, sourceUrl);
        }

        String sourceTitle = entity.getSourceTitle();
        if (sourceTitle != null) {
            stmt.bindString(5, sourceTitle);
        }

        String sourceDesc = entity.getSourceDesc();
        if (sourceDesc != null) {
            stmt.bindString(6, sourceDesc);
        }

        String sourceKeyWords = entity.getSourceKeyWords();
        if (sourceKeyWords != null) {
            stmt.bindString(7, sourceKeyWords);
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }

        Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(9, updateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which is nonzero when a query
        // joins other tables. Column offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow createTable's column order. Each isNull check keeps SQL NULL as a null
        // field instead of 0 or an empty value.
        DownloadRecord entity = new DownloadRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourceTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sourceDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceKeyWords
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createDate
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updateDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        // Refreshes an existing object in place instead of building a new one, column by column in
        // the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourceUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourceTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceKeyWords(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Dates are rebuilt from milliseconds, so a stored non-NULL 0 becomes the epoch itself
        // rather than null.
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        // Writes SQLite's new row id back into the entity, so later update or delete calls find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadRecord entity) {
        // A null entity yields a null key here, while hasKey throws for one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadRecord entity) {
        // Throws NullPointerException for a null entity. A null id means the entity has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows changes to loaded records to be written back through update.
        return true;
    }

}
