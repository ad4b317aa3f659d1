/*
 * Connects MtcLog objects to the MTC_LOG table through greenDAO. Creating and removing the table
 * are static methods. Binding an entity to a statement and reading an entity from a cursor are
 * instance overrides. The generated key flows back into the entity after an insert. Every method
 * uses the same layout: _id, CONTENT and TIME sit at cursor columns 0, 1 and 2 and at bind indices
 * 1, 2 and 3.
 */
package com.evberia.academy.vowifi.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evberia.academy.vowifi.model.bean.MtcLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MTC_LOG".
*/
public class MtcLogDao extends AbstractDao<MtcLog, Long> {

    public static final String TABLENAME = "MTC_LOG";

    /**
     * Properties of entity MtcLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinals match the cursor columns read below, and the column names in the
         * last argument must match those in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public MtcLogDao(DaoConfig config) {
        super(config);
    }
    
    public MtcLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, which lets createAllTables run again over a table that
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MTC_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error, so an upgrade can drop it whether or
        // not it was ever created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MTC_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MtcLog entity) {
        // Without clearing, a null content would keep whatever string the reused statement held
        // from its last bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the database picks the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MtcLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // time is a primitive long and is bound on every call, which matches the TIME INTEGER NOT
        // NULL column.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MtcLog readEntity(Cursor cursor, int offset) {
        // At offset 0, a row (5, "text", 1000) becomes an MtcLog with id 5, content "text" and
        // time 1000.
        MtcLog entity = new MtcLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MtcLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MtcLog entity, long rowId) {
        // Stores the new row id on the entity and returns it as the key that greenDAO tracks.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MtcLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MtcLog entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
