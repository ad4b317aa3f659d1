/*
 * Maps CallLog entities to the CALL_LOG table for greenDAO. Each entity holds a phone, a status, a
 * type, incoming and conference flags, a begin time and a duration. Writes go through bindValues,
 * which puts each field into the statement parameter one above its Properties ordinal. Reads go
 * through readEntity, which takes the same fields from cursor columns offset+0 to offset+7. Only
 * id and phone may be NULL; the six primitive fields are NOT NULL and are bound and read without
 * null checks. The column order in Properties, createTable, both bindValues overloads and both
 * readEntity overloads must match.
 */
package com.evberia.academy.vowifi.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evberia.academy.vowifi.model.bean.CallLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALL_LOG".
*/
public class CallLogDao extends AbstractDao<CallLog, Long> {

    public static final String TABLENAME = "CALL_LOG";

    /**
     * Properties of entity CallLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property CallStatus = new Property(2, int.class, "callStatus", false, "CALL_STATUS");
        public final static Property CallType = new Property(3, int.class, "callType", false, "CALL_TYPE");
        public final static Property IsIncoming = new Property(4, boolean.class, "isIncoming", false, "IS_INCOMING");
        public final static Property BeginTime = new Property(5, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property IsConference = new Property(7, boolean.class, "isConference", false, "IS_CONFERENCE");
    }


    public CallLogDao(DaoConfig config) {
        super(config);
    }
    
    public CallLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and times as INTEGER. The SQL carries no unit for
        // BEGIN_TIME or DURATION, so whatever the entity holds is stored unchanged.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"CALL_STATUS\" INTEGER NOT NULL ," + // 2: callStatus
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 3: callType
                "\"IS_INCOMING\" INTEGER NOT NULL ," + // 4: isIncoming
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 5: beginTime
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"IS_CONFERENCE\" INTEGER NOT NULL );"); // 7: isConference
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallLog entity) {
        // Bindings are cleared because the statement may be reused; otherwise a null phone would
        // keep the value bound for the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT key,
        // which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        // Parameters 3 to 8 are bound unconditionally because their columns are NOT NULL and the
        // getters return primitives.
        stmt.bindLong(3, entity.getCallStatus());
        stmt.bindLong(4, entity.getCallType());
        // true becomes 1 and false becomes 0. For example, isIncoming true and isConference false
        // bind 1 at index 5 and 0 at index 8.
        stmt.bindLong(5, entity.getIsIncoming() ? 1L: 0L);
        stmt.bindLong(6, entity.getBeginTime());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getIsConference() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallLog entity) {
        // Same parameter layout as the SQLiteStatement overload, used through greenDAO's Database
        // wrapper; the two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        stmt.bindLong(3, entity.getCallStatus());
        stmt.bindLong(4, entity.getCallType());
        stmt.bindLong(5, entity.getIsIncoming() ? 1L: 0L);
        stmt.bindLong(6, entity.getBeginTime());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getIsConference() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallLog readEntity(Cursor cursor, int offset) {
        CallLog entity = new CallLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.getInt(offset + 2), // callStatus
            cursor.getInt(offset + 3), // callType
            cursor.getShort(offset + 4) != 0, // isIncoming
            cursor.getLong(offset + 5), // beginTime
            cursor.getLong(offset + 6), // duration
            cursor.getShort(offset + 7) != 0 // isConference
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallLog entity, int offset) {
        // Fills an existing entity in place with the same column layout as the constructor-based
        // readEntity, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCallStatus(cursor.getInt(offset + 2));
        entity.setCallType(cursor.getInt(offset + 3));
        entity.setIsIncoming(cursor.getShort(offset + 4) != 0);
        entity.setBeginTime(cursor.getLong(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setIsConference(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CallLog entity, long rowId) {
        // rowId comes from the insert; because _id is an INTEGER PRIMARY KEY, it is the _id value
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallLog entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
