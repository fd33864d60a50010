package app.filter;

/**
 * Runs one FilterDao fetch on the stored connection, using the holder passed in as obj.
 */
public final class FilterRelationWriter implements N3.l_2 {
    public final int kind;
    public final FilterDao dao;
    public final S0.a_2 connection;

    public FilterRelationWriter(FilterDao dao, S0.a_2 connection, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.connection = connection;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // obj must be a p.i_2, or the cast throws before any fetch runs.
        p.i_2 relationMap = (p.i_2) obj;
        // The kind numbers do not follow relation order. 0 runs second, 1 sixth, 2 seventh, 3
        // first, 4 fifth, 5 fourth, and any other value runs third.
        switch (i) {
            case 0:
                this.dao.fetchSecondRelation(this.connection, relationMap);
                return z3.u_2.a;
            case 1:
                this.dao.fetchSixthRelation(this.connection, relationMap);
                return z3.u_2.a;
            case 2:
                this.dao.fetchSeventhRelation(this.connection, relationMap);
                return z3.u_2.a;
            case 3:
                this.dao.fetchFirstRelation(this.connection, relationMap);
                return z3.u_2.a;
            case 4:
                this.dao.fetchFifthRelation(this.connection, relationMap);
                return z3.u_2.a;
            case 5:
                this.dao.fetchFourthRelation(this.connection, relationMap);
                return z3.u_2.a;
            default:
                this.dao.fetchThirdRelation(this.connection, relationMap);
                return z3.u_2.a;
        }
    }
}
