/*
 * Maps BlackNumber entities to the BLACK_NUMBER table for greenDAO's AbstractDao. The table has a
 * numeric _id key and a unique NUMBER text column. The base class calls bindValues to fill insert
 * and update statements in column order, and calls readKey and readEntity to turn cursor rows back
 * into objects starting at a column offset. It calls updateKeyAfterInsert to copy the new row id
 * onto the entity. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the cursor offsets must stay aligned, so a column added in one place must
 * be added in all of them.
 */
package com.evberia.academy.vowifi.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evberia.academy.vowifi.model.bean.BlackNumber;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLACK_NUMBER".
*/
public class BlackNumberDao extends AbstractDao<BlackNumber, Long> {

    public static final String TABLENAME = "BLACK_NUMBER";

    /**
     * Properties of entity BlackNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
    }


    public BlackNumberDao(DaoConfig config) {
        super(config);
    }
    
    public BlackNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUMBER is UNIQUE, so SQLite rejects an insert whose number is already stored. Rows whose
        // number is NULL do not collide with each other under SQLite's unique rule.
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_NUMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT UNIQUE );"); // 1: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_NUMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackNumber entity) {
        // A compiled statement keeps its earlier bindings until they are cleared. Without this
        // step, an entity with a null number would be written with the previous entity's number
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns the next row id. For
        // example, an entity (null, "x") is inserted as a new row, and updateKeyAfterInsert then
        // sets its id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackNumber entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlackNumber readEntity(Cursor cursor, int offset) {
        BlackNumber entity = new BlackNumber( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // number
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BlackNumber entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BlackNumber entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlackNumber entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
