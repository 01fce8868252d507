package com.dranotix.voltron.param.common;

/**
 * A request body object holding only an id, serialized as {"id": ...}.
 */
public class IdParam {

    private final long id;

    public IdParam(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((IdParam) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
