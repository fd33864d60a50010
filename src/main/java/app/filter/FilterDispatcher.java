package app.filter;

import entity.FilterEntity;

public final class FilterDispatcher implements N3.l_2 {
    public final int kind;
    public final FilterDao dao;
    public final FilterEntity filter;

    public FilterDispatcher(FilterDao dao, FilterEntity filter, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        S0.a_2 connection = (S0.a_2) obj;
        // kind 0 writes the filter through filterWriter, and every other kind saves it through
        // filterSaver. Either cast throws if the dao field holds another type.
        switch (i) {
            case 0:
                return ((FilterWriter) this.dao.filterWriter).write(connection, this.filter);
            default:
                return ((FilterSaver) this.dao.filterSaver).save(connection, this.filter);
        }
    }
}
