// Stand-in for LitePal's model base class (not served): save() inserts (or, once saved, updates) this object's row; updateAll writes the fields set.
package org.litepal.crud;

public class LitePalSupport {
    /** The row id once saved or read; 0 before. */
    transient long baseObjId;

    public boolean save() {
        if (baseObjId > 0) {
            return ModelTable.open(getClass()).update(getClass().getSimpleName(), ModelTable.values(this, false), "rowid = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = ModelTable.open(getClass()).insert(getClass().getSimpleName(), null, ModelTable.values(this, false));
        return baseObjId > 0;
    }

    /** Writes the fields of this object that hold other than their default to every row matching the conditions (a where clause, then its parameters). */
    public int updateAll(String... conditions) {
        return ModelTable.open(getClass()).update(getClass().getSimpleName(), ModelTable.values(this, true), ModelTable.where(conditions), ModelTable.whereArgs(conditions));
    }
}
