// Stand-in for LitePal's query builder (not served): the conditions are a where clause, then its parameters.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.find(modelClass, conditions);
    }
}
