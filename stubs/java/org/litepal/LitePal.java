// Stand-in for LitePal's entry point (not served): an ORM over the app's SQLite database, one table per model class.
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelTable;

import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        ModelTable.initialize(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelTable.find(modelClass);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.delete(modelClass, conditions);
    }
}
